package com.intellij.database.model.basic;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * Told after each modification of a model which elements it created, changed and removed.
 */
@FunctionalInterface
public interface BasicModelListener {
  void modified(@NotNull Set<BasicElement> created, @NotNull Set<BasicElement> modified, @NotNull Set<BasicElement> removed);
}
