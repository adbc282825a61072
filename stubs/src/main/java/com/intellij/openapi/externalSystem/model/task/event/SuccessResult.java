// Stand-in for the platform's SuccessResult: an operation that ended well, with its start and end times.
package com.intellij.openapi.externalSystem.model.task.event;

public class SuccessResult implements OperationResult {
  private final long myStartTime;
  private final long myEndTime;
  private final boolean myUpToDate;

  public SuccessResult(long startTime, long endTime, boolean isUpToDate) {
    myStartTime = startTime;
    myEndTime = endTime;
    myUpToDate = isUpToDate;
  }

  public long getStartTime() { return myStartTime; }

  public long getEndTime() { return myEndTime; }

  public boolean isUpToDate() { return myUpToDate; }
}
