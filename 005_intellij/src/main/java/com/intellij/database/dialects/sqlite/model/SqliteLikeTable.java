package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModLikeTable;

import org.jetbrains.annotations.Nullable;

/**
 * A table, view or virtual table: an SQLite object with columns.
 */
public interface SqliteLikeTable extends BasicModLikeTable, SqliteModElement {
  @Override
  @Nullable SqliteSchema getParent();

  @Override
  default @Nullable SqliteSchema getSchema() { return getParent(); }
}
