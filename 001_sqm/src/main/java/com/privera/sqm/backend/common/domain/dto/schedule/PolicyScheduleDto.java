/*
 * Schedule tied to one policy, adding the action to take and the policy id to the copied schedule
 * fields. Build it with policyScheduleBuilder and a non-null ScheduleDto, whose fields, id
 * included, the parent constructor copies.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolicyScheduleDto extends ScheduleDto {

    @JsonProperty("action_type")
    private Constants.ScheduleActionType actionType;

    @JsonProperty("policy_id")
    private Long policyId;

    @Builder(builderMethodName = "policyScheduleBuilder")
    public PolicyScheduleDto(ScheduleDto scheduleDto, Constants.ScheduleActionType actionType, Long policyId) {
        super(scheduleDto);
        this.actionType = actionType;
        this.policyId = policyId;
    }
}
