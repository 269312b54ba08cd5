package com.privera.sqm.backend.common.util;

import com.privera.sqm.alert.data.model.AlertProperties;

import org.apache.commons.text.StringSubstitutor;

/**
 * Fills the ${KEY} placeholders of a text from an alert's properties; unknown keys stay as they are
 */
public final class AlertTextMacroFormatter {

    private AlertTextMacroFormatter() {
    }

    /**
     * @return the alert's text template (POLICY_TEXT_TEMPLATE) filled, null without a template
     */
    public static String formatAlertText(AlertProperties alertProperties) {
        return formatTextWithAlertsMacro(
                alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.POLICY_TEXT_TEMPLATE), alertProperties);
    }

    /**
     * @return the template filled, null for a null template
     */
    public static String formatTextWithAlertsMacro(String template, AlertProperties alertProperties) {
        return new StringSubstitutor(alertProperties::getProperty).replace(template);
    }
}
