/*
 * An alert history message that also carries its upper topology nodes. Equality and toString
 * include the parent's fields.
 */
package com.privera.sqm.alert.data.model;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class TopologyAlertHistoryMessage extends AlertHistoryMessage {
    protected Set<TopologyNode> upperTopologyNodes;


    @Data
    @Builder
    @AllArgsConstructor
    @NoArgsConstructor
    public static final class TopologyNode {
        /**
         * Nodes compare by all four fields, so the set drops exact duplicates.
         */
        String topologyKey;
        String affiliateId;
        String mrfId;
        String level;
    }
}
