// Stand-in for the platform's ExecutionException: a process could not be started or run.
package com.intellij.execution;

public class ExecutionException extends Exception {
  public ExecutionException(String message) { super(message); }

  public ExecutionException(Throwable cause) { super(cause.getMessage(), cause); }

  public ExecutionException(String message, Throwable cause) { super(message, cause); }
}
