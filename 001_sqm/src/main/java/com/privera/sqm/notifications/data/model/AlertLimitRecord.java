/*
 * Serializable pair of an adapter identifier and its currentlySent count; Lombok supplies
 * accessors, equality and both constructors.
 */
package com.privera.sqm.notifications.data.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AlertLimitRecord implements Serializable {

    private String uniqueAdapterIdentifier;
    private Integer currentlySent;

}
