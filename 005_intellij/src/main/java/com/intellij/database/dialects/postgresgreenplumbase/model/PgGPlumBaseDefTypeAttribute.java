package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTypedElement;

/**
 * The PostgreSQL and Greenplum model's DefTypeAttribute as its implementation and callers use it.
 */
public interface PgGPlumBaseDefTypeAttribute extends BasicModNamedElement, BasicModTypedElement {
}
