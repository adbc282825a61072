/*
 * Describes a column of a materialized view. Its parent is narrowed to the view, and getTable and
 * getMatView both return that parent unchanged.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseMatViewColumn;
import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's MatViewColumn as its implementation and callers use it.
 */
public interface PgMatViewColumn extends PgGPlumBaseMatViewColumn, BasicModTableOrViewColumn, PgBaseLikeColumn {
  /**
   * Covariant override: the parent is a materialized view, possibly null.
   */
  @Override
  @Nullable PgMatView getParent();

  /**
   * getTable and getMatView are both aliases of getParent.
   */
  default @Nullable PgMatView getTable() { return getParent(); }

  default @Nullable PgMatView getMatView() { return getParent(); }
}
