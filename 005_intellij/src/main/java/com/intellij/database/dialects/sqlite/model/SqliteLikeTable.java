package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.basic.BasicModLikeTable;

/**
 * A table, view or virtual table: an SQLite object with columns.
 */
public interface SqliteLikeTable extends BasicModLikeTable, SqliteModElement {
}
