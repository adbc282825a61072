// Stand-in for the platform's Failure: one failure an operation of an external build system reported.
package com.intellij.openapi.externalSystem.model.task.event;

public class Failure {
  private final String myMessage;

  public Failure(String message) { myMessage = message; }

  public String getMessage() { return myMessage; }

  /** The failure's longer text; none for these failures. */
  public String getDescription() { return null; }

  @Override public String toString() { return myMessage; }
}
