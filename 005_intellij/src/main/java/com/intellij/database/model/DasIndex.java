package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * An index of a table over some of its columns.
 */
public interface DasIndex extends DasTableChild {
  @NotNull MultiRef<? extends DasTypedObject> getColumnsRef();

  boolean isUnique();

  /** Whether it indexes expressions rather than plain columns; an index that does not tell is not. */
  default boolean isFunctionBased() {
    return false;
  }

  /** How the index orders the named column. */
  @NotNull Sorting getColumnSorting(@NotNull String column);

  enum Sorting {
    NONE,
    ASCENDING,
    DESCENDING
  }
}
