package com.intellij.database.dialects.postgresbase.model;

import com.intellij.database.model.basic.BasicModTable;

/**
 * The PostgreSQL-family model's Table as its implementation and callers use it.
 */
public interface PgBaseTable extends BasicModTable, PgBaseLikeTable {
}
