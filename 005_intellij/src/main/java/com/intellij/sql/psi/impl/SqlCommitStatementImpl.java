package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * COMMIT: ends the transaction and makes its changes lasting.
 */
public class SqlCommitStatementImpl extends SqlStatementImpl {
  public SqlCommitStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
