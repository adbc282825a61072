package com.intellij.database.remote.dbimport;

import org.jetbrains.annotations.NotNull;

/**
 * A record an import could not take: the error and the source line it came from.
 */
public class ErrorRecord {
  private final Exception myException;
  private final long myLine;

  public ErrorRecord(@NotNull Exception exception, long line) {
    myException = exception;
    myLine = line;
  }

  public @NotNull Exception getException() {
    return myException;
  }

  public long getLine() {
    return myLine;
  }
}
