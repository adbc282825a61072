package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the properties of an element by name, as the model's exporters give them.
 */
@FunctionalInterface
public interface NameValueConsumer<T> {
  void accept(@NotNull String name, @NotNull T value);
}
