package com.intellij.database.dialects.mssql.model;

/**
 * The SQL Server model's rule as its callers use it.
 */
public interface MsRule extends MsSchemaObject, MsSourceAware {
}
