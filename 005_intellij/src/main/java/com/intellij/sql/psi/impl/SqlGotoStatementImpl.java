/*
 * Tree element for GOTO. accept reaches visitSqlGotoStatement and getLabelReference gives the
 * target label as a reference expression.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlGotoStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GOTO a label.
 */
public class SqlGotoStatementImpl extends SqlStatementImpl implements SqlGotoStatement {
  public SqlGotoStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlGotoStatement(this);
  }

  @Override
  public @Nullable SqlReferenceExpression getLabelReference() {
    // The first direct SqlReferenceExpression child. It is null when no label is written, so
    // callers must check it before resolving.
    return findChildByClass(SqlReferenceExpression.class);
  }
}
