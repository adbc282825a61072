// Stand-in for the platform's CorruptedException: a persistent storage's file can't be read back.
package com.intellij.util.io;

import java.io.IOException;

public class CorruptedException extends IOException {
  public CorruptedException(String message, Throwable cause) { super(message, cause); }
}
