package com.privera.sqm.backend.common.domain.dto.schedule;

public final class Constants {

    private Constants() {
    }

    /**
     * What a policy schedule does with the policy inside its hours
     */
    public enum ScheduleActionType {
        ENABLE, DISABLE
    }
}
