// Stands in for the Docker plug-in's failure of an engine request.
package com.intellij.docker.agent;

public class ApiTaskException extends Exception {
  public ApiTaskException(String message) { super(message); }
}
