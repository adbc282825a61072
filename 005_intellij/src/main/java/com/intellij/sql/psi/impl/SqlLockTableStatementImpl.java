/*
 * Adds nothing to SqlStatementImpl beyond implementing SqlLockTableStatement, so visitors reach it
 * through visitSqlStatement.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlLockTableStatement;

import org.jetbrains.annotations.NotNull;

/**
 * LOCK TABLE and the tables it locks.
 */
public class SqlLockTableStatementImpl extends SqlStatementImpl implements SqlLockTableStatement {
  public SqlLockTableStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
