package com.intellij.database.model.serialization;

import org.jetbrains.annotations.NotNull;

/**
 * A stored database model that cannot be read: its text is not a model, or names what this version does not know.
 */
public class ImportException extends RuntimeException {
  public ImportException(@NotNull String message) {
    super(message);
  }

  public ImportException(@NotNull String message, @NotNull Throwable cause) {
    super(message, cause);
  }
}
