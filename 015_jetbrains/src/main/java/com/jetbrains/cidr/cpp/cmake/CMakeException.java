package com.jetbrains.cidr.cpp.cmake;

/** A CMake run or CMake project state that failed; the message is shown to the user. */
public class CMakeException extends Exception {
  public CMakeException(String message) { super(message); }

  public CMakeException(String message, Throwable cause) { super(message, cause); }

  public CMakeException(Throwable cause) { super(cause.getMessage(), cause); }
}
