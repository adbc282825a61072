package com.intellij.database.dialects.postgresgreenplumbase.model;

import org.jetbrains.annotations.Nullable;
import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;

/**
 * The PostgreSQL and Greenplum model's Schema as its implementation and callers use it.
 */
public interface PgGPlumBaseSchema extends PgBaseSchema {

  /** The database the schema is in. */
  @Override
  default @Nullable PgGPlumBaseDatabase getDatabase() {
    return (PgGPlumBaseDatabase)getParent();
  }
}
