package com.intellij.database.plan;

import org.jetbrains.annotations.NotNull;

/**
 * A plan could not be read from the database or could not be made into a plan model.
 */
public class PlanRetrievalException extends RuntimeException {
  public PlanRetrievalException(@NotNull String message) {
    super(message);
  }

  public PlanRetrievalException(@NotNull String message, @NotNull Throwable cause) {
    super(message, cause);
  }
}
