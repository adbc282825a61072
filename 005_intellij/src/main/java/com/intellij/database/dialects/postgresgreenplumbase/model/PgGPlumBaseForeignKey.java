package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseForeignKey;

/**
 * The PostgreSQL and Greenplum model's ForeignKey as its implementation and callers use it.
 */
public interface PgGPlumBaseForeignKey extends PgBaseForeignKey, PgGPlumBaseConstraint {
}
