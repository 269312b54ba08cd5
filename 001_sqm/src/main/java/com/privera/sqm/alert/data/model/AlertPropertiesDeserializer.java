/*
 * Reads alert properties from a JSON string token whose text is itself JSON, parses that text into
 * Properties and wraps the result.
 */
package com.privera.sqm.alert.data.model;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Properties;

/**
 * Custom deserializer to <code>AlertProperties</code> class.
 */
public class AlertPropertiesDeserializer extends JsonDeserializer<AlertProperties> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public AlertProperties deserialize(JsonParser jsonParser, DeserializationContext ctxt) throws IOException {
        String stringValue = jsonParser.getText();
        // Null or empty text yields an empty AlertProperties instead of null.
        if(stringValue != null && !stringValue.isEmpty()){
            // The anonymous TypeReference subclass keeps the target type available to Jackson at
            // runtime.
            Properties properties = MAPPER.readValue(stringValue, new TypeReference<Properties>() {
            });
            return new AlertProperties(properties);
        }else{
            return new AlertProperties();
        }
    }
}
