package com.intellij.database.script;

import org.jetbrains.annotations.NotNull;

/**
 * A statement of a script that does not fit in the text read at once.
 */
public class TooLongStatementException extends RuntimeException {
  public TooLongStatementException(@NotNull String message) {
    super(message);
  }
}
