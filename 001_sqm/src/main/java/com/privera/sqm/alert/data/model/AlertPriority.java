/*
 * Three alert priority levels, with constant names in mixed case.
 */
package com.privera.sqm.alert.data.model;

public enum AlertPriority {
    Critical, Normal, Minor
}
