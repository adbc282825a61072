package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's OperatorFamily as its implementation and callers use it.
 */
public interface PgGPlumBaseOperatorFamily extends BasicModElement, PgGPlumBaseOperatorAmHolder {
}
