// Stand-in for the platform's AbstractMessage: an error message of the IDE's errors dialog, with its throwable.
package com.intellij.diagnostic;

public abstract class AbstractMessage {
  public abstract Throwable getThrowable();
}
