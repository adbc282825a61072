package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlThenClause;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * THEN and what follows it: the value of a CASE expression, or the statements of an IF branch.
 */
public class SqlThenClauseImpl extends SqlClauseImpl implements SqlThenClause {
  public SqlThenClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlThenClause(this);
  }

  @Override
  public @NotNull JBIterable<SqlElement> getBody() {
    return SqlElseClauseImpl.body(this);
  }
}
