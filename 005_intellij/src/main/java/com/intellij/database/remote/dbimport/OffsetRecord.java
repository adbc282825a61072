package com.intellij.database.remote.dbimport;

import org.jetbrains.annotations.NotNull;

/**
 * A record an import could not take, with the offset in its line where the bad value starts.
 */
public class OffsetRecord extends ErrorRecord {
  private final long myOffset;

  public OffsetRecord(@NotNull Exception exception, long line, long offset) {
    super(exception, line);
    myOffset = offset;
  }
}
