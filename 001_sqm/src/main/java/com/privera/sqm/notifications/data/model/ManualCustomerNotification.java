/*
 * A manually created customer notification. It carries the action type and target instance along
 * with service, priority, issue, contact and comment text. Lombok supplies a builder and a
 * no-argument constructor. The hand-written accessors, equals, hashCode and toString take the
 * place of what @Data would generate. Objects are built either through the builder, which uses the
 * all-field constructor, or through setters after the empty constructor.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.backend.common.domain.policy.Action;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@Builder
@Data
@NoArgsConstructor
public class ManualCustomerNotification implements Notification {
    /**
     * Returned by getId as the Notification identifier; nothing here sets or checks it, so it may
     * stay null.
     */
    private String id;
    protected Action.ActionType actionType;
    protected String targetInstance;
    private String nls;
    private String serviceId;
    private String priorityKey;
    private String issueCode;
    private String creatorContacts;
    private String clientContacts;
    private String comment;

    @Override
    public String getId() {
        return id;
    }

    public Action.ActionType getActionType() {
        return actionType;
    }

    public String getTargetInstance() {
        return targetInstance;
    }

    public String getNls() {
        return nls;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getPriorityKey() {
        return priorityKey;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getCreatorContacts() {
        return creatorContacts;
    }

    public String getClientContacts() {
        return clientContacts;
    }

    public String getComment() {
        return comment;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setActionType(final Action.ActionType actionType) {
        this.actionType = actionType;
    }

    public void setTargetInstance(final String targetInstance) {
        this.targetInstance = targetInstance;
    }

    public void setNls(final String nls) {
        this.nls = nls;
    }

    public void setServiceId(final String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPriorityKey(final String priorityKey) {
        this.priorityKey = priorityKey;
    }

    public void setIssueCode(final String issueCode) {
        this.issueCode = issueCode;
    }

    public void setCreatorContacts(final String creatorContacts) {
        this.creatorContacts = creatorContacts;
    }

    public void setClientContacts(final String clientContacts) {
        this.clientContacts = clientContacts;
    }

    public void setComment(final String comment) {
        this.comment = comment;
    }

    /**
     * Compares all ten fields in declaration order and returns false at the first difference; two
     * nulls match. The other.canEqual(this) check keeps equality symmetric when a subclass narrows
     * canEqual.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ManualCustomerNotification)) return false;
        final ManualCustomerNotification other = (ManualCustomerNotification) o;
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$actionType = this.getActionType();
        final Object other$actionType = other.getActionType();
        if (this$actionType == null ? other$actionType != null : !this$actionType.equals(other$actionType))
            return false;
        final Object this$targetInstance = this.getTargetInstance();
        final Object other$targetInstance = other.getTargetInstance();
        if (this$targetInstance == null ? other$targetInstance != null : !this$targetInstance.equals(other$targetInstance))
            return false;
        final Object this$nls = this.getNls();
        final Object other$nls = other.getNls();
        if (this$nls == null ? other$nls != null : !this$nls.equals(other$nls)) return false;
        final Object this$serviceId = this.getServiceId();
        final Object other$serviceId = other.getServiceId();
        if (this$serviceId == null ? other$serviceId != null : !this$serviceId.equals(other$serviceId)) return false;
        final Object this$priorityKey = this.getPriorityKey();
        final Object other$priorityKey = other.getPriorityKey();
        if (this$priorityKey == null ? other$priorityKey != null : !this$priorityKey.equals(other$priorityKey))
            return false;
        final Object this$issueCode = this.getIssueCode();
        final Object other$issueCode = other.getIssueCode();
        if (this$issueCode == null ? other$issueCode != null : !this$issueCode.equals(other$issueCode)) return false;
        final Object this$creatorContacts = this.getCreatorContacts();
        final Object other$creatorContacts = other.getCreatorContacts();
        if (this$creatorContacts == null ? other$creatorContacts != null : !this$creatorContacts.equals(other$creatorContacts))
            return false;
        final Object this$clientContacts = this.getClientContacts();
        final Object other$clientContacts = other.getClientContacts();
        if (this$clientContacts == null ? other$clientContacts != null : !this$clientContacts.equals(other$clientContacts))
            return false;
        final Object this$comment = this.getComment();
        final Object other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
        return true;
    }

    /**
     * Accepts this class and its subclasses; a subclass adding fields should override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ManualCustomerNotification;
    }

    /**
     * Folds the ten fields in the same order equals uses, with 59 as multiplier and 43 for null.
     * With id and actionType both null, the value is 102 after the first field and 6061 after the
     * second. Overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $actionType = this.getActionType();
        result = result * PRIME + ($actionType == null ? 43 : $actionType.hashCode());
        final Object $targetInstance = this.getTargetInstance();
        result = result * PRIME + ($targetInstance == null ? 43 : $targetInstance.hashCode());
        final Object $nls = this.getNls();
        result = result * PRIME + ($nls == null ? 43 : $nls.hashCode());
        final Object $serviceId = this.getServiceId();
        result = result * PRIME + ($serviceId == null ? 43 : $serviceId.hashCode());
        final Object $priorityKey = this.getPriorityKey();
        result = result * PRIME + ($priorityKey == null ? 43 : $priorityKey.hashCode());
        final Object $issueCode = this.getIssueCode();
        result = result * PRIME + ($issueCode == null ? 43 : $issueCode.hashCode());
        final Object $creatorContacts = this.getCreatorContacts();
        result = result * PRIME + ($creatorContacts == null ? 43 : $creatorContacts.hashCode());
        final Object $clientContacts = this.getClientContacts();
        result = result * PRIME + ($clientContacts == null ? 43 : $clientContacts.hashCode());
        final Object $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        return result;
    }

    /**
     * Unlike DiagnosticAlertNotification, this omits super.toString(), so the text holds only the
     * field values.
     */
    @Override
    public String toString() {
        return "ManualCustomerNotification(id=" + this.getId() + ", actionType=" + this.getActionType() + ", targetInstance=" + this.getTargetInstance() + ", nls=" + this.getNls() + ", serviceId=" + this.getServiceId() + ", priorityKey=" + this.getPriorityKey() + ", issueCode=" + this.getIssueCode() + ", creatorContacts=" + this.getCreatorContacts() + ", clientContacts=" + this.getClientContacts() + ", comment=" + this.getComment() + ")";
    }

    @ConstructorProperties({"id", "actionType", "targetInstance", "nls", "serviceId", "priorityKey", "issueCode",
            "creatorContacts", "clientContacts", "comment"})
    public ManualCustomerNotification(final String id, final Action.ActionType actionType, final String targetInstance,
            final String nls, final String serviceId, final String priorityKey, final String issueCode,
            final String creatorContacts, final String clientContacts, final String comment) {
        this.id = id;
        this.actionType = actionType;
        this.targetInstance = targetInstance;
        this.nls = nls;
        this.serviceId = serviceId;
        this.priorityKey = priorityKey;
        this.issueCode = issueCode;
        this.creatorContacts = creatorContacts;
        this.clientContacts = clientContacts;
        this.comment = comment;
    }
}
