/*
 * Spring binds the technology descriptions under the "domain.sltu.tehnograd" prefix through
 * setTechName, and both lookups rebuild a new map from that list on every call.
 */
package com.privera.sqm.dictionary.sltu.tehnograd;

import com.privera.sqm.dictionary.domain.sltu.tehnograd.TechName;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sltu.tehnograd")
public class TehnogradTechNameDict {
    /**
     * Stays null until binding sets it, so both lookups throw NullPointerException when no entries
     * exist.
     */
    private List<TechName> techName;

    /**
     * Группировка технологий в map: ключом является код технологии, а значение - объект описания технологии
     */
    public Map<String, TechName> getTechNameById() {
        // Two entries with the same id make toMap throw IllegalStateException.
        return techName.stream().collect(Collectors.toMap(TechName::getId, (v) -> v));
    }

    /**
     * Сгруппировать технологии по названиям технологий
     */
    public Map<String, List<TechName>> getTechNameByDisplayName() {
        // Each group keeps list order, and a null display name throws NullPointerException.
        return techName.stream().collect(Collectors.groupingBy(TechName::getDisplayName));
    }

    public List<TechName> getTechName() {
        return techName;
    }

    public void setTechName(final List<TechName> techName) {
        this.techName = techName;
    }
}
