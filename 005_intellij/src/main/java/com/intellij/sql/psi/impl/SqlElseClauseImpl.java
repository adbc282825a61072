package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlElseClause;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * ELSE and what follows it: the value of a CASE expression, or the statements of an IF's last branch.
 */
public class SqlElseClauseImpl extends SqlClauseImpl implements SqlElseClause {
  public SqlElseClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlElseClause(this);
  }

  @Override
  public @NotNull JBIterable<SqlElement> getBody() {
    return body(this);
  }

  /** The expressions, statements and definitions of a branch, without its keywords. */
  static @NotNull JBIterable<SqlElement> body(@NotNull PsiElement branch) {
    return SqlImplUtil.sqlChildren(branch)
      .filter(SqlElement.class)
      .filter(e -> e instanceof SqlExpression || e instanceof SqlStatement || e instanceof SqlDefinition);
  }
}
