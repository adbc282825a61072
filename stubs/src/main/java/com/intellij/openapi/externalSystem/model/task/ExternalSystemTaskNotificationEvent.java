// Stand-in for the platform's ExternalSystemTaskNotificationEvent: a status change of an external build system task.
package com.intellij.openapi.externalSystem.model.task;

public class ExternalSystemTaskNotificationEvent {
  private final ExternalSystemTaskId myId;
  private final String myDescription;

  public ExternalSystemTaskNotificationEvent(ExternalSystemTaskId id, String description) {
    myId = id;
    myDescription = description;
  }

  public ExternalSystemTaskId getId() { return myId; }

  public String getDescription() { return myDescription; }
}
