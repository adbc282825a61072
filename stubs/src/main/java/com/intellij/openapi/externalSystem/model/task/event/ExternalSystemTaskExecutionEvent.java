// Stand-in for the platform's ExternalSystemTaskExecutionEvent: a task status change that carries a progress event.
package com.intellij.openapi.externalSystem.model.task.event;

import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskId;
import com.intellij.openapi.externalSystem.model.task.ExternalSystemTaskNotificationEvent;

public class ExternalSystemTaskExecutionEvent extends ExternalSystemTaskNotificationEvent {
  private final ExternalSystemProgressEvent<?> myProgressEvent;

  public ExternalSystemTaskExecutionEvent(ExternalSystemTaskId id, ExternalSystemProgressEvent<?> progressEvent) {
    // The description here is the event's toString, not its display name as on the platform.
    super(id, String.valueOf(progressEvent));
    myProgressEvent = progressEvent;
  }

  public ExternalSystemProgressEvent<?> getProgressEvent() { return myProgressEvent; }
}
