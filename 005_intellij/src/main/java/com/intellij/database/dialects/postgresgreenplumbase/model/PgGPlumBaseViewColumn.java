package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/**
 * The PostgreSQL and Greenplum model's ViewColumn as its implementation and callers use it.
 */
public interface PgGPlumBaseViewColumn extends BasicModTableOrViewColumn, PgGPlumBaseLikeColumn {
}
