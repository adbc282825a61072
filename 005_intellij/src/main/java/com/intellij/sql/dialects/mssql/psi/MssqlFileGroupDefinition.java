package com.intellij.sql.dialects.mssql.psi;

import com.intellij.sql.psi.SqlDefinition;

/**
 * A filegroup named in CREATE or ALTER DATABASE.
 */
public interface MssqlFileGroupDefinition extends SqlDefinition {
}
