package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseSchema;

/**
 * The PostgreSQL and Greenplum model's Schema as its implementation and callers use it.
 */
public interface PgGPlumBaseSchema extends PgBaseSchema {
}
