package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFromClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * FROM and the table expression it reads from (a table, a join, a subquery).
 */
public class SqlFromClauseImpl extends SqlClauseImpl implements SqlFromClause {
  public SqlFromClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlFromClause(this);
  }

  @Override
  public @Nullable SqlExpression getFromExpression() {
    return findChildByClass(SqlExpression.class);
  }

  /** Its aliases, then the columns of what it reads from, with their tables. */
  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state, @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    SqlExpression from = getFromExpression();
    return from == null || SqlImplUtil.processFromReferences(processor, state, from, place, lastParent);
  }
}
