package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseLanguage;

/**
 * The PostgreSQL and Greenplum model's Language as its implementation and callers use it.
 */
public interface PgGPlumBaseLanguage extends PgBaseLanguage {
}
