/*
 * Holds one alert's identifier, state, policy, affilateId and mrfId together with the list of
 * per-channel CommonAlertNotificationMessage entries produced for it. The Notification id is the
 * alert id. Equality and hashing cover all six fields, so two instances match only when every
 * field matches, including list contents and their order.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.alert.data.model.AlertHistoryMessage;

import java.util.List;

public class DiagnosticAlertNotification implements Notification {
    private String alertId;
    private AlertHistoryMessage.AlertState alertState;
    private Long policyId;
    private String affilateId;
    private String mrfId;
    /**
     * The setter keeps the list it is given and the getter returns that same reference. Changes
     * made through either side show up here and alter equals and hashCode.
     */
    private List<CommonAlertNotificationMessage> notifications;

    /**
     * Returns alertId, so getId and getAlertId always give the same value.
     */
    @Override
    public String getId() {
        return alertId;
    }

    public String getAlertId() {
        return alertId;
    }

    public AlertHistoryMessage.AlertState getAlertState() {
        return alertState;
    }

    public Long getPolicyId() {
        return policyId;
    }

    public String getAffilateId() {
        return affilateId;
    }

    public String getMrfId() {
        return mrfId;
    }

    public List<CommonAlertNotificationMessage> getNotifications() {
        return notifications;
    }

    public void setAlertId(final String alertId) {
        this.alertId = alertId;
    }

    public void setAlertState(final AlertHistoryMessage.AlertState alertState) {
        this.alertState = alertState;
    }

    public void setPolicyId(final Long policyId) {
        this.policyId = policyId;
    }

    public void setAffilateId(final String affilateId) {
        this.affilateId = affilateId;
    }

    public void setMrfId(final String mrfId) {
        this.mrfId = mrfId;
    }

    public void setNotifications(final List<CommonAlertNotificationMessage> notifications) {
        this.notifications = notifications;
    }

    /**
     * Fields are compared in declaration order and the method stops at the first mismatch. Two
     * nulls count as equal. Calling other.canEqual(this) lets a subclass that overrides canEqual
     * refuse the match, which keeps equals symmetric.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DiagnosticAlertNotification)) return false;
        final DiagnosticAlertNotification other = (DiagnosticAlertNotification) o;
        if (!other.canEqual(this)) return false;
        final Object this$alertId = this.getAlertId();
        final Object other$alertId = other.getAlertId();
        if (this$alertId == null ? other$alertId != null : !this$alertId.equals(other$alertId)) return false;
        final Object this$alertState = this.getAlertState();
        final Object other$alertState = other.getAlertState();
        if (this$alertState == null ? other$alertState != null : !this$alertState.equals(other$alertState))
            return false;
        final Object this$policyId = this.getPolicyId();
        final Object other$policyId = other.getPolicyId();
        if (this$policyId == null ? other$policyId != null : !this$policyId.equals(other$policyId)) return false;
        final Object this$affilateId = this.getAffilateId();
        final Object other$affilateId = other.getAffilateId();
        if (this$affilateId == null ? other$affilateId != null : !this$affilateId.equals(other$affilateId))
            return false;
        final Object this$mrfId = this.getMrfId();
        final Object other$mrfId = other.getMrfId();
        if (this$mrfId == null ? other$mrfId != null : !this$mrfId.equals(other$mrfId)) return false;
        final Object this$notifications = this.getNotifications();
        final Object other$notifications = other.getNotifications();
        if (this$notifications == null ? other$notifications != null : !this$notifications.equals(other$notifications))
            return false;
        return true;
    }

    /**
     * Subclasses that add state should override this, so their instances never equal a plain
     * DiagnosticAlertNotification.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DiagnosticAlertNotification;
    }

    /**
     * Starts at 1 and, for each field in order, multiplies by 59 and adds the field's hash, or 43
     * for null. With all six fields null the running value goes 102, 6061, 357642, 21100921,
     * 1244954382, and the last step wraps in int arithmetic to 437864549.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $alertId = this.getAlertId();
        result = result * PRIME + ($alertId == null ? 43 : $alertId.hashCode());
        final Object $alertState = this.getAlertState();
        result = result * PRIME + ($alertState == null ? 43 : $alertState.hashCode());
        final Object $policyId = this.getPolicyId();
        result = result * PRIME + ($policyId == null ? 43 : $policyId.hashCode());
        final Object $affilateId = this.getAffilateId();
        result = result * PRIME + ($affilateId == null ? 43 : $affilateId.hashCode());
        final Object $mrfId = this.getMrfId();
        result = result * PRIME + ($mrfId == null ? 43 : $mrfId.hashCode());
        final Object $notifications = this.getNotifications();
        result = result * PRIME + ($notifications == null ? 43 : $notifications.hashCode());
        return result;
    }

    /**
     * super.toString() is Object's form: the class name, '@' and the hex of hashCode(). Because
     * hashCode is overridden above, equal instances print the same text.
     */
    @Override
    public String toString() {
        return "DiagnosticAlertNotification(super=" + super.toString() + ", alertId=" + this.getAlertId() + ", alertState=" + this.getAlertState() + ", policyId=" + this.getPolicyId() + ", affilateId=" + this.getAffilateId() + ", mrfId=" + this.getMrfId() + ", notifications=" + this.getNotifications() + ")";
    }
}
