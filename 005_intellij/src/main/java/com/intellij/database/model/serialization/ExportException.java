package com.intellij.database.model.serialization;

import org.jetbrains.annotations.NotNull;

/**
 * A database model that cannot be written: an element or property the model's format cannot hold.
 */
public class ExportException extends Exception {
  public ExportException(@NotNull String message) {
    super(message);
  }

  public ExportException(@NotNull String message, @NotNull Throwable cause) {
    super(message, cause);
  }
}
