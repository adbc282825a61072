/*
 * Gives the PSI of an IF statement its visitor dispatch and two views of its children: the
 * condition, taken as the first direct expression child, and the branches, the clause children
 * kept in tree order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIfStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * IF ... THEN ... ELSIF ... ELSE ... END IF.
 */
public class SqlIfStatementImpl extends SqlStatementImpl implements SqlIfStatement {
  public SqlIfStatementImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlIfStatement(this);
  }

  @Override
  public @Nullable SqlExpression getCondition() {
    // Null when no expression is a direct child, so callers must handle an IF written without a
    // condition.
    return findChildByClass(SqlExpression.class);
  }

  /** The THEN, ELSIF and ELSE clauses, in order. */
  @Override
  public @NotNull JBIterable<SqlClause> getBranches() {
    return SqlImplUtil.sqlChildren(this).filter(SqlClause.class);
  }
}
