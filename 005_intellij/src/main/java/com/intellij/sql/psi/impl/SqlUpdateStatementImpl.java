/*
 * Represents an UPDATE statement node and hands it to visitors through its own callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlUpdateStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * UPDATE.
 */
public class SqlUpdateStatementImpl extends SqlStatementImpl implements SqlUpdateStatement {
  public SqlUpdateStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Calls the visitor's UPDATE-specific method with this statement.
    visitor.visitSqlUpdateStatement(this);
  }
}
