package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlCompositeElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlOrderByClause;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * ORDER BY and its sort keys.
 */
public class SqlOrderByClauseImpl extends SqlClauseImpl implements SqlOrderByClause {
  public SqlOrderByClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlOrderByClause(this);
  }

  /**
   * A sort key sees the columns of the query it orders (the expression before it: a query, or a set operation, whose
   * left operand gives them), then what that query's own clauses see.
   */
  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlExpression ordered = PsiTreeUtil.getPrevSiblingOfType(this, SqlExpression.class);
    if (ordered != null) {
      if (!SqlImplUtil.processDeclarationsInType(ordered, processor, state, place)) return false;
      if (ordered instanceof SqlCompositeElement && !((SqlCompositeElement)ordered).processDeclarations(processor, state, this, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}
