package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModLikeTable;

/**
 * The SQL Server model's table type as its callers use it.
 */
public interface MsTableType extends MsCustomType, BasicModLikeTable {
}
