package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A read of a model under its read lock, giving a value.
 */
@FunctionalInterface
public interface ModelReader<M, V> {
  V perform(@NotNull M model);
}
