/*
 * Links an agent to an Mrf through the Mrf's numeric id.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class MrfAgent {
    private Integer mrfId;
    private Agent agent;
}
