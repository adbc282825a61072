package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's AccessMethod as its implementation and callers use it.
 */
public interface PgGPlumBaseAccessMethod extends BasicModElement {
}
