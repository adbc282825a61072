/*
 * Describes a column of a foreign table. It carries options and a reference to its defined type.
 * Its parent is narrowed to a foreign table, and getTable and getForeignTable both return that
 * parent unchanged.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseForeignTableColumn;
import com.intellij.database.model.properties.BasicReferenceInfo;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ForeignTableColumn as its implementation and callers use it.
 */
public interface PgForeignTableColumn extends PgGPlumBaseForeignTableColumn, PgBaseLikeColumn, PgTableColumn {
  /**
   * Replaces the column's option list as a whole.
   */
  void setOptions(String... options);

  /**
   * Resolved type, nullable; getTypeRefInfo describes the stored reference.
   */
  @Nullable PgDefType getType();

  @Nullable BasicReferenceInfo<? extends PgDefType> getTypeRefInfo();

  /**
   * Covariant override: the parent is a foreign table, possibly null.
   */
  @Override
  @Nullable PgForeignTable getParent();

  /**
   * getTable and the next getForeignTable are both aliases of getParent.
   */
  default @Nullable PgForeignTable getTable() { return getParent(); }

  default @Nullable PgForeignTable getForeignTable() { return getParent(); }
}
