package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModLikeColumn;

/**
 * The SQL Server model's column of a table, view, table type or routine as its callers use it.
 */
public interface MsLikeColumn extends BasicModLikeColumn, MsExtendedPropertiesHolder {
}
