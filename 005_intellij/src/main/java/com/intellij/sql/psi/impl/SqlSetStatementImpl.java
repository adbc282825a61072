package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * SET of a session setting, variable or option, with its assignments.
 */
public class SqlSetStatementImpl extends SqlStatementImpl {
  public SqlSetStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
