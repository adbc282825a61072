// Stands in for the Docker plug-in's "no such file or container" failure.
package com.intellij.docker.remoteRunRuntime;

public class WrappedNotFoundException extends RuntimeException {
  public WrappedNotFoundException(String message) { super(message); }
}
