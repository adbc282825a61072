// Stand-in for the platform's ExternalSystemFinishEvent: the end of an operation, with its result.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemFinishEvent<T> implements ExternalSystemProgressEvent<T> {
  private final OperationResult myOperationResult;
  private String myEventId;
  private String myParentEventId;
  private T myDescriptor;

  public ExternalSystemFinishEvent(OperationResult operationResult) { myOperationResult = operationResult; }

  public ExternalSystemFinishEvent(String eventId, String parentEventId, T descriptor, OperationResult operationResult) {
    this(operationResult);
    myEventId = eventId;
    myParentEventId = parentEventId;
    myDescriptor = descriptor;
  }

  public String getEventId() { return myEventId; }

  public String getParentEventId() { return myParentEventId; }

  public T getDescriptor() { return myDescriptor; }

  public OperationResult getOperationResult() { return myOperationResult; }
}
