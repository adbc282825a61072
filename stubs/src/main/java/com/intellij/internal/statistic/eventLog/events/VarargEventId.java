// Stand-in for the platform's VarargEventId: an event with any of its fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public class VarargEventId extends EventId {
  public VarargEventId(EventLogGroup group, String eventId) { super(group, eventId); }
  public void log(EventPair<?>... pairs) { group.record(eventId, List.of(pairs)); }
  /**
   * This and the next overload ignore the project, which the platform does not.
   */
  public void log(Project project, EventPair<?>... pairs) { log(pairs); }
  public void log(Project project, List<EventPair<?>> pairs) { group.record(eventId, pairs); }
  public MetricEvent metric(EventPair<?>... pairs) { return new MetricEvent(eventId, List.of(pairs)); }
  public MetricEvent metric(List<EventPair<?>> pairs) { return new MetricEvent(eventId, pairs); }
}
