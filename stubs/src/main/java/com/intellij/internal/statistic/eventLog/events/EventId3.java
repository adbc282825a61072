// Stand-in for the platform's EventId3: an event with three fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public class EventId3<T1, T2, T3> extends EventId {
  private final EventField<T1> f1;
  private final EventField<T2> f2;
  private final EventField<T3> f3;

  public EventId3(EventLogGroup group, String eventId, EventField<T1> f1, EventField<T2> f2, EventField<T3> f3) { super(group, eventId); this.f1 = f1; this.f2 = f2; this.f3 = f3; }
  public void log(T1 v1, T2 v2, T3 v3) { group.record(eventId, List.of(f1.with(v1), f2.with(v2), f3.with(v3))); }
  /**
   * Ignores the project, which the platform does not.
   */
  public void log(Project project, T1 v1, T2 v2, T3 v3) { log(v1, v2, v3); }
  public MetricEvent metric(T1 v1, T2 v2, T3 v3) { return new MetricEvent(eventId, List.of(f1.with(v1), f2.with(v2), f3.with(v3))); }
}
