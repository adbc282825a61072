package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.BasicModLikeCheck;

/**
 * The PostgreSQL and Greenplum model's DefTypeCheck as its implementation and callers use it.
 */
public interface PgGPlumBaseDefTypeCheck extends BasicModLikeCheck {
}
