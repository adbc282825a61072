/*
 * A WHILE loop that takes its loop behavior from the conditional-loop base and adds only its own
 * visitor callback.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhileLoopStatement;

import org.jetbrains.annotations.NotNull;

/**
 * WHILE ... LOOP.
 */
public class SqlWhileLoopStatementImpl extends SqlConditionalLoopStatementImpl implements SqlWhileLoopStatement {
  public SqlWhileLoopStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Calls the visitor's WHILE-specific method with this statement.
    visitor.visitSqlWhileLoopStatement(this);
  }
}
