/*
 * Binds the B2B schedule and its element templates from properties under the "b2b" prefix, only
 * when the "b2bschedule" profile is active. getDefault and getNewBie are null-safe shortcuts into
 * the bound schedule.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.schedule.B2bSchedule;
import com.privera.sqm.dictionary.domain.schedule.ScheduleElementTemplate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@ConfigurationProperties("b2b")
@Profile("b2bschedule")
public class B2bScheduleDict {
    private B2bSchedule schedule;

    /**
     * Starts as an empty list, so getTemplates returns an empty list rather than null when no
     * templates are configured, unless setTemplates is given null.
     */
    private List<ScheduleElementTemplate> templates = new ArrayList<>();

    /**
     * Returns null instead of throwing when no b2b.schedule block was bound. getNewBie follows the
     * same rule.
     */
    public String getDefault() {
        return schedule == null ? null : schedule.getDefaultSchedule();
    }

    public String getNewBie() {
        return schedule == null ? null : schedule.getNewBieSchedule();
    }

    public B2bSchedule getSchedule() {
        return schedule;
    }

    public List<ScheduleElementTemplate> getTemplates() {
        return templates;
    }

    public void setSchedule(B2bSchedule schedule) {
        this.schedule = schedule;
    }

    public void setTemplates(List<ScheduleElementTemplate> templates) {
        this.templates = templates;
    }
}
