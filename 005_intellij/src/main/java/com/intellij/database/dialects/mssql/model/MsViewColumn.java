package com.intellij.database.dialects.mssql.model;

/**
 * The SQL Server model's view column as its callers use it.
 */
public interface MsViewColumn extends MsTableOrViewColumn {
}
