package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/**
 * The SQL Server model's column of a table or view as its callers use it.
 */
public interface MsTableOrViewColumn extends MsLikeColumn, BasicModTableOrViewColumn {
}
