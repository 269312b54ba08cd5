/*
 * Carries a threshold's rise and cease settings as a Jackson-mapped bean, each side with two
 * values, a duration and a connection type, written under snake_case JSON keys. Lombok generates
 * the accessors, and its equality, hash and string output also take in the inherited DomainIdDto
 * state.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.policy.ConnectionType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.beans.ConstructorProperties;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ThresholdDto extends DomainIdDto {

    /**
     * Integer wrappers rather than int let each numeric setting stay null when it is not supplied.
     */
    @JsonProperty("rise_value")
    private Integer riseValue;

    @JsonProperty("rise_value_1")
    private Integer riseValue1;

    @JsonProperty("rise_duration")
    private Integer riseDuration;

    @JsonProperty("cease_value")
    private Integer ceaseValue;

    @JsonProperty("cease_value_1")
    private Integer ceaseValue1;

    @JsonProperty("cease_duration")
    private Integer ceaseDuration;

    @JsonProperty("rise_connection")
    private ConnectionType riseConnection;

    @JsonProperty("cease_connection")
    private ConnectionType ceaseConnection;

    /**
     * The names are listed in parameter order so that bean-aware tools such as Jackson can bind
     * arguments by property name. The implicit super() call leaves the inherited DomainIdDto state
     * at its defaults.
     */
    @ConstructorProperties({"riseValue", "riseValue1", "riseDuration", "ceaseValue", "ceaseValue1", "ceaseDuration",
            "riseConnection", "ceaseConnection"})
    public ThresholdDto(final Integer riseValue, final Integer riseValue1, final Integer riseDuration,
                        final Integer ceaseValue, final Integer ceaseValue1, final Integer ceaseDuration,
                        final ConnectionType riseConnection, final ConnectionType ceaseConnection) {
        this.riseValue = riseValue;
        this.riseValue1 = riseValue1;
        this.riseDuration = riseDuration;
        this.ceaseValue = ceaseValue;
        this.ceaseValue1 = ceaseValue1;
        this.ceaseDuration = ceaseDuration;
        this.riseConnection = riseConnection;
        this.ceaseConnection = ceaseConnection;
    }
}
