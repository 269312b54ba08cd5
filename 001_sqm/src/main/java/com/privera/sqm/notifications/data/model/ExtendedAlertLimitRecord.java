/*
 * A limit record that adds a next time bound, a limitation type, an insertion time and a message
 * counter to AlertLimitRecord. Lombok generates the accessors, and its equals and hashCode include
 * the parent's state.
 */
package com.privera.sqm.notifications.data.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class ExtendedAlertLimitRecord extends AlertLimitRecord {
    private long nextTimeBound;
    private String limitationType;
    private long insertionTime;
    private long messageCounter;

    /**
     * messageCounter starts at 0 and insertionTime keeps its default 0.
     */
    public ExtendedAlertLimitRecord(final String uniqueAdapterIdentifier, final Integer currentlySent, final long nextTimeBound, final String limitationType) {
        super(uniqueAdapterIdentifier, currentlySent);
        this.nextTimeBound = nextTimeBound;
        this.limitationType = limitationType;
        messageCounter = 0L;
    }

    public ExtendedAlertLimitRecord(final String uniqueAdapterIdentifier, final Integer currentlySent, final long nextTimeBound, final String limitationType, final long messageCounter) {
        super(uniqueAdapterIdentifier, currentlySent);
        this.nextTimeBound = nextTimeBound;
        this.limitationType = limitationType;
        this.messageCounter = messageCounter;
    }

    @ConstructorProperties({"nextTimeBound", "limitationType", "insertionTime", "messageCounter"})
    public ExtendedAlertLimitRecord(final long nextTimeBound, final String limitationType, final long insertionTime, final long messageCounter) {
        this.nextTimeBound = nextTimeBound;
        this.limitationType = limitationType;
        this.insertionTime = insertionTime;
        this.messageCounter = messageCounter;
    }
}
