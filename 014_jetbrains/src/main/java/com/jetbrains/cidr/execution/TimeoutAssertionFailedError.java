package com.jetbrains.cidr.execution;

/**
 * A test's wait that ran out of time.
 */
public class TimeoutAssertionFailedError extends AssertionError {
  public TimeoutAssertionFailedError(String message) {
    super(message);
  }
}
