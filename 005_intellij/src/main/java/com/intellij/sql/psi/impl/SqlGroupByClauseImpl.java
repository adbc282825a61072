/*
 * PSI node for a GROUP BY clause that lists its expressions and lets positional references resolve
 * to columns. When a positional reference is resolved while the processor looks for columns,
 * declarations come from the type of the enclosing query expression. All other lookups go to the
 * superclass.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlGroupByClause;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlGroupByClauseImpl extends SqlCompositeElementImpl implements SqlGroupByClause {
  public SqlGroupByClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlGroupByClause(this);
  }

  @Override
  public @NotNull List<SqlExpression> getExpressions() {
    // Only direct children that are SQL expressions are returned, in source order. Separators are
    // skipped, and an empty clause yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(SqlScopeProcessor processor,
                                                    ResolveState substitutor,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    if (place instanceof SqlPositionalReference && SqlImplUtil.isProcessingOneOf(processor, ObjectKind.COLUMN)) {
      // The nearest enclosing query expression is used. If there is none, processing falls through
      // to the default.
      SqlQueryExpression expression = PsiTreeUtil.getParentOfType(this, SqlQueryExpression.class);
      if (expression != null) {
        return SqlImplUtil.processDeclarationsInType(expression, processor, substitutor, place);
      }
    }
    return super.processImplicitContextDeclarations(processor, substitutor, lastParent, place);
  }
}
