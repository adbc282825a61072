// Stand-in for the platform's FailureResult: an operation that failed, with its failures.
package com.intellij.openapi.externalSystem.model.task.event;

import java.util.List;

public class FailureResult implements OperationResult {
  private final List<Failure> myFailures;

  public FailureResult(List<Failure> failures) { myFailures = failures; }

  public List<Failure> getFailures() { return myFailures; }
}
