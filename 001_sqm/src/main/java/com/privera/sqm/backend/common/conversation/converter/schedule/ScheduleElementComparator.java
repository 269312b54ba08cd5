/*
 * Orders schedule elements by the first weekday abbreviation found in their cron expressions, with
 * Monday first.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScheduleElementComparator implements Comparator<ScheduleElementDto>, Serializable {

    /**
     * Insertion order fixes the search order in getValue, so among the days present the earliest
     * in the week wins.
     */
    private static Map<String, Integer> dayMap = new LinkedHashMap<>();

    static {
        dayMap.put("MON", 1);
        dayMap.put("TUE", 2);
        dayMap.put("WED", 3);
        dayMap.put("THU", 4);
        dayMap.put("FRI", 5);
        dayMap.put("SAT", 6);
        dayMap.put("SUN", 7);
    }

    @Override
    public int compare(ScheduleElementDto e1, ScheduleElementDto e2) {

        // A null element or null cron expression compares as equal to anything.
        if (
                e1 == null ||
                        e2 == null ||
                        e1.getCronExpression() == null ||
                        e2.getCronExpression() == null
        ) {

            return 0;
        }

        return Integer.compare(getValue(e1), getValue(e2));
    }

    /**
     * For "0 0 9 ? * WED,FRI" the scan reaches WED before FRI and returns 3. An expression with no
     * day key returns 0, which sorts before Monday. Matching is a case-sensitive substring search.
     */
    private int getValue(ScheduleElementDto el) {

        return dayMap.entrySet().stream().filter(d -> el.getCronExpression().contains(d.getKey())).map(Map.Entry::getValue).findFirst().orElse(0);
    }
}
