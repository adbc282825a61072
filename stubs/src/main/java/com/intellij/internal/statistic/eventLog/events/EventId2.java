// Stand-in for the platform's EventId2: an event with two fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public class EventId2<T1, T2> extends EventId {
  private final EventField<T1> f1;
  private final EventField<T2> f2;

  public EventId2(EventLogGroup group, String eventId, EventField<T1> f1, EventField<T2> f2) { super(group, eventId); this.f1 = f1; this.f2 = f2; }
  public void log(T1 v1, T2 v2) { group.record(eventId, List.of(f1.with(v1), f2.with(v2))); }
  /**
   * Ignores the project, which the platform does not.
   */
  public void log(Project project, T1 v1, T2 v2) { log(v1, v2); }
  public MetricEvent metric(T1 v1, T2 v2) { return new MetricEvent(eventId, List.of(f1.with(v1), f2.with(v2))); }
}
