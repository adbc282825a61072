// Stand-in for the platform's TaskOperationDescriptor: what an operation of an external build system task is.
package com.intellij.openapi.externalSystem.model.task.event;

public class TaskOperationDescriptor {
  private final String myDisplayName;
  private final long myEventTime;
  private final String myTaskName;

  public TaskOperationDescriptor(String displayName, long eventTime, String taskName) {
    myDisplayName = displayName;
    myEventTime = eventTime;
    myTaskName = taskName;
  }

  public String getDisplayName() { return myDisplayName; }

  public long getEventTime() { return myEventTime; }

  public String getTaskName() { return myTaskName; }
}
