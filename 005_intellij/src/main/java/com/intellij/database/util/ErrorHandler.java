package com.intellij.database.util;

import com.intellij.database.connection.throwable.info.ErrorInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors met while loading (a data source's file, a catalog), each with its message and cause.
 */
public class ErrorHandler {
  private final List<String> myMessages = new ArrayList<>();
  private final List<Throwable> myErrors = new ArrayList<>();

  public void addError(@NotNull String message, @Nullable Throwable error) {
    myMessages.add(message);
    myErrors.add(error);
  }

  /** An error told as an error info: its message and the error it was made from. */
  public void add(@NotNull ErrorInfo info, boolean unhandled) {
    addError(info.getMessage(), info.getOriginalThrowable());
  }
}
