/*
 * An index that is both an SQL definition and a model index, with uniqueness, a function-based
 * flag and a sort order per column.
 */
package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;
import com.intellij.database.model.DasIndex;
import org.jetbrains.annotations.NotNull;

/**
 * A index definition.
 */
public interface SqlIndexDefinition extends SqlDefinition, DasIndex {
  ArrayFactory<SqlIndexDefinition> ARRAY_FACTORY = SqlIndexDefinition[]::new;

  boolean isUnique();
  boolean isFunctionBased();
  /**
   * Sorting is looked up by column name.
   */
  @NotNull DasIndex.Sorting getColumnSorting(@NotNull String column);
}
