package com.intellij.database.connection.throwable;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import org.jetbrains.annotations.NotNull;

/**
 * An error whose meaning is already known where it is thrown: it carries the error info to show as it is.
 */
public class KnownDatabaseException extends RuntimeException {
  public final @NotNull ErrorInfo info;

  public KnownDatabaseException(@NotNull ErrorInfo info) {
    super(info.getMessage());
    this.info = info;
  }
}
