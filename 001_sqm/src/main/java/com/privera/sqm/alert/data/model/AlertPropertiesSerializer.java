/*
 * Writes alert properties as a single JSON string that holds their own JSON encoding, the form the
 * deserializer parses back.
 */
package com.privera.sqm.alert.data.model;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Custom serializer to <code>AlertProperties</code> class.
 */
public class AlertPropertiesSerializer extends JsonSerializer<AlertProperties> {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void serialize(AlertProperties value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // A separate mapper encodes the value first, so the outer document gets a quoted string,
        // not a nested object.
        gen.writeString(MAPPER.writeValueAsString(value));
    }
}
