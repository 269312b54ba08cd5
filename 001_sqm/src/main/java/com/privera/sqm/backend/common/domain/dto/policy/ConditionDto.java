/*
 * Transport form of a policy condition: the condition and the cease condition, both as
 * ConditionCaseDto, the second read and written under the JSON key cease_condition.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ConditionDto extends DomainIdDto {

    private ConditionCaseDto condition;

    @JsonProperty("cease_condition")
    private ConditionCaseDto ceaseCondition;
}
