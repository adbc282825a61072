package com.intellij.database.dialects.postgres.model;

import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTableColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The PostgreSQL model's column of a local or foreign table, with the defined type it is of, as
 * the model helper reads it.
 */
public interface PgTableColumn extends PgGPlumBaseTableColumn {
  @Nullable PgDefType getType();
}
