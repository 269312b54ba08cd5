/*
 * Copies a Threshold into a ThresholdDto, one field at a time, with no change to values: rise and
 * cease values, their second values, durations and connections. The only change is that the
 * numeric id becomes text.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.privera.sqm.backend.common.domain.dto.policy.ThresholdDto;
import com.privera.sqm.backend.common.domain.policy.Threshold;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ThresholdConverter implements Converter<Threshold, ThresholdDto> {
    @Override
    public ThresholdDto convert(Threshold source) {
        ThresholdDto target = new ThresholdDto();

        // A null id, as on an unsaved threshold, leaves the DTO id unset; id 42 becomes "42".
        if(source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setRiseValue(source.getRiseValue());
        target.setRiseValue1(source.getRiseValue1());
        target.setRiseDuration(source.getRiseDuration());
        target.setCeaseValue(source.getCeaseValue());
        target.setCeaseValue1(source.getCeaseValue1());
        target.setCeaseDuration(source.getCeaseDuration());
        target.setRiseConnection(source.getRiseConnection());
        target.setCeaseConnection(source.getCeaseConnection());

        return target;
    }
}
