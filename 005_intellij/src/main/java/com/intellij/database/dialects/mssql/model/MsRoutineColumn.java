package com.intellij.database.dialects.mssql.model;

/**
 * The SQL Server model's column of a table-valued routine as its callers use it.
 */
public interface MsRoutineColumn extends MsTableOrViewColumn {
}
