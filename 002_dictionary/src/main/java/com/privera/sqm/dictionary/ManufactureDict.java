package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.ManufactureType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Dictionary with information about manufacture to equipment mappings
 */
@Configuration
@ConfigurationProperties("equipment")
@Profile("manufacture")
public class ManufactureDict {
    /**
     * Returned by getManufactureByEquipment for equipment with no configured manufacture.
     */
    private static final String X = "X";
    /**
     * Starts as an empty list so the lookups work when no manufactures are bound.
     */
    private List<ManufactureType> manufactures = new ArrayList<>();
    private List<String> manufactureNames;
    private Map<String, List<String>> equipment;
    private Set<String> equipmentSet;
    private Map<String, String> manufactureByEquipment;

    /**
     * Get list of all manufacture names
     *
     * @return all names of manufactures in dictionary
     */
    public List<String> getManufactureNames() {
        // Cached on first call without locking; setManufactures does not reset this or the other
        // caches.
        if (manufactureNames == null) {
            manufactureNames = manufactures.stream()
                    .map(ManufactureType::getManufacture)
                    .collect(Collectors.toList());
        }
        return manufactureNames;
    }

    /**
     * Get map of manufacture name =&gt; List of equipment
     *
     * @return map of equipment grouped by manufacture name
     */
    public Map<String, List<String>> getEquipment() {
        if (equipment == null) {
            // toMap throws IllegalStateException if a manufacture name appears twice.
            equipment = manufactures.stream()
                    .collect(Collectors.toMap(ManufactureType::getManufacture, ManufactureType::getEquipment));
        }
        return equipment;
    }

    /**
     * Return flat equipment set. Set does not contain any duplications
     *
     * @return set of all equipment defined in dictionary
     */
    public Set<String> getEquipmentSet() {
        if (equipmentSet == null) {
            // Equipment listed under several manufactures appears once here.
            equipmentSet = manufactures.stream()
                    .map(ManufactureType::getEquipment)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());
        }
        return equipmentSet;
    }

    /**
     * Built once under the lock. When the same equipment is listed under several manufactures, the
     * last one in config order wins.
     */
    public synchronized String getManufactureByEquipment(String equipment) {
        if (manufactureByEquipment == null) {
            manufactureByEquipment = new HashMap<>();
            manufactures.forEach(m -> m.getEquipment().forEach(e -> manufactureByEquipment.put(e, m.getManufacture())));
        }
        // return manufacture or X if manufacture does not defined
        return manufactureByEquipment.getOrDefault(equipment, X);
    }

    public List<ManufactureType> getManufactures() {
        return manufactures;
    }

    public void setManufactures(final List<ManufactureType> manufactures) {
        this.manufactures = manufactures;
    }
}
