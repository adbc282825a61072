package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.dialects.postgresbase.model.PgBaseView;

/**
 * The PostgreSQL and Greenplum model's View as its implementation and callers use it.
 */
public interface PgGPlumBaseView extends PgBaseView {
}
