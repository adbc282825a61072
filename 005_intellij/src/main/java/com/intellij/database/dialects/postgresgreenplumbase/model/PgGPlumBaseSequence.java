package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModSequence;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * The PostgreSQL and Greenplum model's Sequence as its implementation and callers use it.
 */
public interface PgGPlumBaseSequence extends BasicModSequence, BasicModTypedElement {
}
