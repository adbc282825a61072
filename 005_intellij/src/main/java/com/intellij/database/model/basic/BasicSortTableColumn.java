package com.intellij.database.model.basic;

/**
 * A column of a table kept sorted by a key.
 */
public interface BasicSortTableColumn extends BasicTableColumn {
  int getSortKeyOrder();
}
