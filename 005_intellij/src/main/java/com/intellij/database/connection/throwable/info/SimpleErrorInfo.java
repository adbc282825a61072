/*
 * Wraps a throwable as an ErrorInfo whose message comes from GridUtilCore and which offers no
 * fixes.
 */
package com.intellij.database.connection.throwable.info;

import com.intellij.database.datagrid.GridUtilCore;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * An error told as its own message, with no fix.
 */
public final class SimpleErrorInfo implements ErrorInfo {
  private final Throwable myThrowable;

  private SimpleErrorInfo(@NotNull Throwable throwable) {
    myThrowable = throwable;
  }

  public static @NotNull ErrorInfo create(@NotNull Throwable throwable) {
    return new SimpleErrorInfo(throwable);
  }

  @Override
  public @NotNull String getMessage() {
    // The text is worked out anew from the throwable on each call, not stored.
    return GridUtilCore.getMessage(myThrowable);
  }

  @Override
  public @NotNull List<Fix> getFixes() {
    // An empty, unmodifiable list, so callers cannot add fixes to it.
    return List.of();
  }

  @Override
  public @NotNull Throwable getOriginalThrowable() {
    return myThrowable;
  }
}
