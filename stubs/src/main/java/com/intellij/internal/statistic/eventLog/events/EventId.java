// Stand-in for the platform's EventId: an event without fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.project.Project;

import java.util.List;

public class EventId {
  protected final EventLogGroup group;
  protected final String eventId;

  public EventId(EventLogGroup group, String eventId) { this.group = group; this.eventId = eventId; }
  public String getEventId() { return eventId; }
  public void log() { group.record(eventId, List.of()); }
  /**
   * Ignores the project, which the platform does not.
   */
  public void log(Project project) { log(); }
}
