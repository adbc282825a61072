// Stand-in for the platform's IncorrectOperationException (e.g. registering on an already disposed parent).
package com.intellij.util;

public class IncorrectOperationException extends RuntimeException {
  public IncorrectOperationException() { }

  public IncorrectOperationException(String message) { super(message); }
}
