package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * ROLLBACK: ends the transaction and undoes its changes (or those since a savepoint).
 */
public class SqlRollbackStatementImpl extends SqlStatementImpl {
  public SqlRollbackStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
