/*
 * Pairs a manufacturer name with a list of equipment strings; Lombok @Data adds equals, hashCode
 * and toString alongside the hand-written accessors.
 */
package com.privera.sqm.dictionary.domain;

import java.util.List;

import lombok.Data;

@Data
public class ManufactureType {

    private String manufacture;
    private List<String> equipment;

    public String getManufacture() {
        return manufacture;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    public void setManufacture(final String manufacture) {
        this.manufacture = manufacture;
    }

    public void setEquipment(final List<String> equipment) {
        this.equipment = equipment;
    }

}
