// Stand-in for the platform's RemoteObject of its RMI layer: only its ForeignException, an exception from another
// process that keeps the name of its original class (nothing here runs a remote process, so none is thrown).
package com.intellij.execution.rmi;

public class RemoteObject {
  public static class ForeignException extends RuntimeException {
    private final String originalClassName;

    public ForeignException(String message, String originalClassName) {
      super(message);
      this.originalClassName = originalClassName;
    }

    public String getOriginalClassName() { return originalClassName; }
  }
}
