// Stand-in for the platform's ExternalSystemFinishEvent: the end of an operation, with its result.
package com.intellij.openapi.externalSystem.model.task.event;

public class ExternalSystemFinishEvent<T> implements ExternalSystemProgressEvent<T> {
  private final OperationResult myOperationResult;

  public ExternalSystemFinishEvent(OperationResult operationResult) { myOperationResult = operationResult; }

  public OperationResult getOperationResult() { return myOperationResult; }
}
