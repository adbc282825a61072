package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModSynonym;

/**
 * The SQL Server model's synonym as its callers use it.
 */
public interface MsSynonym extends BasicModSynonym, MsSchemaObject {
}
