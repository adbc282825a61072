package com.intellij.database.dialects.mssql.model.properties;

/**
 * What a SQL Server filegroup holds besides rows, as the files name it: FILESTREAM data or memory-optimized data.
 */
public enum MsDataSpaceKind {
  FILESTREAM,
  MEMORY_OPTIMIZED
}
