package com.intellij.database.dialects.mssql.model.properties;

/**
 * The kind of a SQL Server routine, as the files name them: procedure, CLR procedure, scalar and table-valued function.
 */
public enum MsRoutineType {
  PROC,
  CLR_PROC,
  SCALAR_FUN,
  TAB_FUN
}
