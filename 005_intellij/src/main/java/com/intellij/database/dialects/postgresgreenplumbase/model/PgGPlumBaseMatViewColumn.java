package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;
import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's MatViewColumn as its implementation and callers use it.
 */
public interface PgGPlumBaseMatViewColumn extends BasicModElement, BasicModTableOrViewColumn, PgGPlumBaseLikeColumn {
}
