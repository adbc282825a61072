package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModRoot;

/**
 * The SQL Server model's server as its callers use it.
 */
public interface MsRoot extends BasicModRoot, MsGrantsHolder {
}
