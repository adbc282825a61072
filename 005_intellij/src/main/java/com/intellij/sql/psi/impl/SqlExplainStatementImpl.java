package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * EXPLAIN and the statement whose plan it shows.
 */
public class SqlExplainStatementImpl extends SqlStatementImpl {
  public SqlExplainStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
