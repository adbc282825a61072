package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.basic.BasicModElement;

/**
 * The PostgreSQL and Greenplum model's Rule as its implementation and callers use it.
 */
public interface PgGPlumBaseRule extends BasicModElement, BasicModTrigger, BasicModSourceAware {
}
