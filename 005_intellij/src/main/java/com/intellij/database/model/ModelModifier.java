package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A change of a model, applied to one of its elements under the model's write lock.
 */
@FunctionalInterface
public interface ModelModifier<E> {
  void perform(@NotNull E element);
}
