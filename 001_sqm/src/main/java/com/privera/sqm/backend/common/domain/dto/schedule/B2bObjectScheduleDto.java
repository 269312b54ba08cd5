/*
 * Combines a schedule with the B2B object it applies to, keyed by affiliate id, inn, nls and
 * service id, with a type and active and default flags. The builder method
 * b2bObjectScheduleDtoBuilder copies a whole ScheduleDto through the parent's copy constructor and
 * then sets the B2B fields.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.schedule.B2bScheduleType;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Schedule of a B2B object: its own id is the B2B row, the schedule part keeps the schedule's id
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class B2bObjectScheduleDto extends ScheduleDto {

    /**
     * Shadows the parent's id, so the getId that Lombok generates here overrides the parent getter
     * and the JSON id field carries this value.
     */
    private Long id;

    @JsonProperty("affilate_id")
    private String affilateId;

    private String inn;

    private String nls;

    @JsonProperty("service_id")
    private String serviceId;

    private B2bScheduleType type;

    private boolean active;

    @JsonProperty("default_schedule")
    private boolean defaultSchedule;

    @Builder(builderMethodName = "b2bObjectScheduleDtoBuilder")
    public B2bObjectScheduleDto(Long id, ScheduleDto scheduleDto, String affilateId, String inn, String nls,
                                String serviceId, B2bScheduleType type, boolean active, boolean defaultSchedule) {
        // scheduleDto must not be null, since the copy constructor reads its fields directly.
        super(scheduleDto);
        this.id = id;
        this.affilateId = affilateId;
        this.inn = inn;
        this.nls = nls;
        this.serviceId = serviceId;
        this.type = type;
        this.active = active;
        this.defaultSchedule = defaultSchedule;
    }

    @JsonProperty("schedule_id")
    public Long getScheduleId() {
        // super.getId is required here; a plain getId call would return this class's own id.
        return super.getId();
    }
}
