package com.intellij.sql.dialects.mssql.psi;

import com.intellij.sql.psi.SqlAlterStatement;

/**
 * ALTER DATABASE: its settings clauses and its alter instructions (files and filegroups).
 */
public interface MssqlAlterDatabaseStatement extends SqlAlterStatement {
}
