// Stand-in for the platform's EventId1: an event with one field.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public class EventId1<T> extends EventId {
  private final EventField<T> f1;

  public EventId1(EventLogGroup group, String eventId, EventField<T> f1) { super(group, eventId); this.f1 = f1; }
  public void log(T v1) { group.record(eventId, List.of(f1.with(v1))); }
  /**
   * Ignores the project, which the platform does not.
   */
  public void log(Project project, T v1) { log(v1); }
  public MetricEvent metric(T v1) { return new MetricEvent(eventId, List.of(f1.with(v1))); }
}
