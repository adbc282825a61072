package com.intellij.database.introspection.query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the value of a name or condition met in an SQL text being preprocessed; null when it is not known.
 */
public interface Evaluator {
  @Nullable Object evaluate(@NotNull String expression);
}
