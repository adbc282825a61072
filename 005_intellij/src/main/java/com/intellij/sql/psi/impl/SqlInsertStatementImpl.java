/*
 * Backs the PSI of an INSERT statement, sending visitors to visitSqlInsertStatement and giving
 * typed access to its DML instruction child.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlInsertDmlInstruction;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * INSERT.
 */
public class SqlInsertStatementImpl extends SqlStatementImpl implements SqlInsertStatement {
  public SqlInsertStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlInsertDmlInstruction getDmlInstruction() {
    // The first SqlInsertDmlInstruction among the direct children, or null when there is none, so
    // callers must check.
    return findChildByClass(SqlInsertDmlInstruction.class);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlInsertStatement(this);
  }
}
