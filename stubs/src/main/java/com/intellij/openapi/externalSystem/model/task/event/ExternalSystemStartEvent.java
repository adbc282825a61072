// Stand-in for the platform's ExternalSystemStartEvent: the start of an operation, under its parent operation.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemStartEvent<T extends TaskOperationDescriptor> implements ExternalSystemProgressEvent<T> {
  private final String myEventId;
  private final String myParentEventId;
  private final T myDescriptor;

  public ExternalSystemStartEvent(String eventId, String parentEventId, T descriptor) {
    myEventId = eventId;
    myParentEventId = parentEventId;
    myDescriptor = descriptor;
  }

  public String getEventId() { return myEventId; }

  public String getParentEventId() { return myParentEventId; }

  public long getEventTime() { return myDescriptor.getEventTime(); }

  public T getDescriptor() { return myDescriptor; }

  @Override public String toString() { return "start " + myDescriptor.getDisplayName(); }
}
