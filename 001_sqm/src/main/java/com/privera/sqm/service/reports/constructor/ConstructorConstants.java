/*
 * Shared string constants: the separator used in KQI keys and the suffix that marks a previous
 * KQI.
 */
package com.privera.sqm.service.reports.constructor;

public class ConstructorConstants {

    public static final String KQI_DELIMITER = ":";
    public static final String PREVIOUS_KQI_SUFFIX = "PREVIOUS";

}
