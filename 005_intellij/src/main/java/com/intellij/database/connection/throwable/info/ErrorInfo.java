package com.intellij.database.connection.throwable.info;

import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * What an error of a database operation means for the user: the message to show, the fixes to offer, and the error
 * it was made from.
 */
public interface ErrorInfo {
  @Nls @NotNull String getMessage();

  @NotNull List<Fix> getFixes();

  @NotNull Throwable getOriginalThrowable();

  /** An action that may cure the error, offered by its name. */
  interface Fix {
    @Nls String getName();

    void apply(@NotNull DataContext dataContext);
  }
}
