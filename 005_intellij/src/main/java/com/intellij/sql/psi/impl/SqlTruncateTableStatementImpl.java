package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * TRUNCATE TABLE and the tables it empties.
 */
public class SqlTruncateTableStatementImpl extends SqlStatementImpl {
  public SqlTruncateTableStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
