package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTableColumn;

/**
 * The SQL Server model's table-type column as its callers use it.
 */
public interface MsTableTypeColumn extends MsStoredColumn, BasicModTableColumn {
}
