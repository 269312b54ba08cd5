/*
 * Stateless type; clone returns a fresh instance instead of calling super.clone, because there is
 * no state to copy.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

public class SelectDto implements Serializable, Cloneable {

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public SelectDto clone() {
        return new SelectDto();
    }
}
