package com.privera.sqm.backend.common.util;

import com.cronutils.descriptor.CronDescriptor;
import com.cronutils.model.CronType;
import com.cronutils.model.definition.CronDefinitionBuilder;
import com.cronutils.parser.CronParser;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Readable descriptions of Quartz cron expressions
 */
public final class CronDescriptionUtil {
    private static final CronParser PARSER = new CronParser(CronDefinitionBuilder.instanceDefinitionFor(CronType.QUARTZ));
    private static final CronDescriptor DESCRIPTOR = CronDescriptor.instance(Locale.ENGLISH);

    private CronDescriptionUtil() {
    }

    /**
     * @param cron Quartz cron expression
     * @return its description, null for null or empty
     */
    public static String getDescription(String cron) {
        return StringUtils.isEmpty(cron) ? null : DESCRIPTOR.describe(PARSER.parse(cron));
    }
}
