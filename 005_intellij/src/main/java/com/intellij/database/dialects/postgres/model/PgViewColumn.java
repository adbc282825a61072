package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLikeColumn;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseViewColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's ViewColumn as its implementation and callers use it.
 */
public interface PgViewColumn extends PgGPlumBaseViewColumn, PgBaseLikeColumn {
  @Override
  @Nullable PgView getParent();

  default @Nullable PgView getTable() { return getParent(); }

  default @Nullable PgView getView() { return getParent(); }
}
