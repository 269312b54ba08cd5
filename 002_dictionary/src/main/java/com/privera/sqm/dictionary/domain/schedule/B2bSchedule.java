/*
 * Mutable bean holding a default and a newcomer schedule string plus schedule element templates,
 * with Lombok accessors, equality and toString.
 */
package com.privera.sqm.dictionary.domain.schedule;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class B2bSchedule {

  private String defaultSchedule;

  private String newBieSchedule;

  private List<ScheduleElementTemplate> templates;
}
