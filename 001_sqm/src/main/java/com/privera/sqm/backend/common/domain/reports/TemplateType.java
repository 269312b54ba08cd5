/*
 * Template category; constructor templates in TemplateReportType carry none.
 */
package com.privera.sqm.backend.common.domain.reports;

public enum TemplateType {

    OPERATIVE, STATISTIC

}
