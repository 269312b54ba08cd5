/*
 * Validates a blacklist record id by requiring a non-blank affiliate id plus at least one
 * non-blank value among nls, service id and inn.
 */
package com.privera.sqm.backend.common.validation.blacklist;

import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordIdDto;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class BlacklistIdValidator implements ConstraintValidator<BlacklistIdConstraint, BlacklistRecordIdDto> {

    @Override
    public boolean isValid(BlacklistRecordIdDto id, ConstraintValidatorContext context) {
        // Example: affiliate id "7" with only inn set passes, while a blank affiliate id fails
        // whatever else is set. The getters are called directly, so id must not be null.
        return StringUtils.isNotBlank(id.getAffilateId())
            && !StringUtils.isAllBlank(id.getNls(), id.getServiceId(), id.getInn());
    }
}
