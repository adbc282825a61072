package com.intellij.database.util;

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
}
