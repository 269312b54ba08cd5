/*
 * An alert message for the SAP_CRM action type. It adds an ecoId taken from the action's JSON
 * parameters and an sqmUrl that only a setter fills. Equality, hashing and toString first apply
 * the parent's versions and then compare or add the two new fields.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;
import lombok.Data;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Data
public class SapCrmAlertNotification extends CommonAlertNotificationMessage {
    protected Integer ecoId;
    protected String sqmUrl;

    /**
     * The parent gets the alert, SAP_CRM and the action's instance. The parameter string is then
     * parsed as a JSON object whose values must all be integers, for example {"ecoId": 7} gives
     * ecoId 7. A missing "ecoId" key leaves it null. Malformed JSON or a non-integer value throws
     * IOException from Jackson. A new ObjectMapper is created on each call.
     */
    public SapCrmAlertNotification(final SimpleAlert alert, final ActionExtended action) throws IOException {
        super(alert, Action.ActionType.SAP_CRM, action.getInstance());
        final ObjectMapper objectMapper = new ObjectMapper();
        final TypeReference<HashMap<String, Integer>> typeRef = new TypeReference<HashMap<String, Integer>>() {
        };
        final Map<String, Integer> actionParameters = objectMapper.readValue(action.getParameters(), typeRef);
        this.ecoId = actionParameters.get("ecoId");
    }

    public Integer getEcoId() {
        return ecoId;
    }

    public String getSqmUrl() {
        return sqmUrl;
    }

    public void setEcoId(final Integer ecoId) {
        this.ecoId = ecoId;
    }

    public void setSqmUrl(final String sqmUrl) {
        this.sqmUrl = sqmUrl;
    }

    /**
     * Runs the parent's equals before checking ecoId and sqmUrl, so matching parent state is
     * required as well.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SapCrmAlertNotification)) return false;
        final SapCrmAlertNotification other = (SapCrmAlertNotification) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$ecoId = this.getEcoId();
        final Object other$ecoId = other.getEcoId();
        if (this$ecoId == null ? other$ecoId != null : !this$ecoId.equals(other$ecoId)) return false;
        final Object this$sqmUrl = this.getSqmUrl();
        final Object other$sqmUrl = other.getSqmUrl();
        if (this$sqmUrl == null ? other$sqmUrl != null : !this$sqmUrl.equals(other$sqmUrl)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof SapCrmAlertNotification;
    }

    /**
     * The parent's hash is folded in first, then ecoId and sqmUrl, each with 59 as multiplier and
     * 43 for null.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final Object $ecoId = this.getEcoId();
        result = result * PRIME + ($ecoId == null ? 43 : $ecoId.hashCode());
        final Object $sqmUrl = this.getSqmUrl();
        result = result * PRIME + ($sqmUrl == null ? 43 : $sqmUrl.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SapCrmAlertNotification(super=" + super.toString() + ", ecoId=" + this.getEcoId() + ", sqmUrl=" + this.getSqmUrl() + ")";
    }

    /**
     * Leaves ecoId, sqmUrl and the parent's fields at their defaults, with no parameter parsing.
     */
    public SapCrmAlertNotification() {
    }
}
