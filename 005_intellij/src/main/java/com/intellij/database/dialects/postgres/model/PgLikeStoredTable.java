package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.basic.BasicModTableOrView;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's table-like object that stores rows (a local or foreign table, a
 * materialized view): the parent of indices, rules and triggers, as its implementation uses it.
 */
public interface PgLikeStoredTable extends BasicModTableOrView {
  @Nullable PgSchema getSchema();
}
