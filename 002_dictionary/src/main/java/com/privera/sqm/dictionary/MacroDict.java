package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.macro.AggregationFunction;
import com.privera.sqm.dictionary.domain.macro.MacroReplacement;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Dictionary containing all parameters and aggregation functions that should be replaced in various requests
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties("macro")
@Profile("macro")
public class MacroDict {
    /**
     * Bound from macro.parameters; if the property is absent this stays null and getMacroByKey
     * throws NullPointerException.
     */
    private List<MacroReplacement> parameters;
    private List<AggregationFunction> functions;

    /**
     * Return all parameters stored in this dict as map of key =&gt; MacroReplacement object
     *
     * @return map of all parameters of this dictionary
     */
    public Map<String, MacroReplacement> getMacroByKey() {
        // Rebuilt on every call, so each caller gets its own map. On a repeated key the first
        // parameter in config order wins.
        return parameters.stream().collect(Collectors.toMap(m -> m.getKey(), m -> m, (a, b) -> a));
    }

    /*
        getters/setter for config binding
    */
    public List<MacroReplacement> getParameters() {
        return parameters;
    }

    public List<AggregationFunction> getFunctions() {
        return functions;
    }

    public void setParameters(final List<MacroReplacement> parameters) {
        this.parameters = parameters;
    }

    public void setFunctions(final List<AggregationFunction> functions) {
        this.functions = functions;
    }
}
