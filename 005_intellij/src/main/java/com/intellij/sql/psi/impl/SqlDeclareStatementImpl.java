/*
 * Base tree element for DECLARE in procedural blocks. The handler declaration extends it, and
 * accept routes visitors to visitSqlDeclareStatement unless a subclass overrides it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDeclareStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * DECLARE of a procedural block.
 */
public class SqlDeclareStatementImpl extends SqlStatementImpl implements SqlDeclareStatement {
  public SqlDeclareStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlDeclareStatement(this);
  }
}
