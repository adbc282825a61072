// Stand-in for the platform's InvalidDataException: stored settings that can't be read.
package com.intellij.openapi.util;

public class InvalidDataException extends RuntimeException {
  public InvalidDataException() { }

  public InvalidDataException(String message) { super(message); }
}
