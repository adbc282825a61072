package com.intellij.sql.dialects.mssql;

import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;

/**
 * The SQL Server grammar's helpers: the grammar calls the shared ones under this name.
 */
public class MsGeneratedParserUtil extends SqlGeneratedParserUtil {
}
