package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCaseStatement;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * CASE ... END CASE as a statement: its WHEN branches hold statements.
 */
public class SqlCaseStatementImpl extends SqlStatementImpl implements SqlCaseStatement {
  public SqlCaseStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlCaseStatement(this);
  }

  /** The subject: an expression directly under CASE (the WHEN conditions are inside their clauses). */
  @Override
  public @Nullable SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @NotNull JBIterable<SqlClause> getBranches() {
    return SqlImplUtil.sqlChildren(this).filter(SqlClause.class);
  }
}
