/*
 * Implements a query expression that starts with a WITH clause. Its result type comes from the
 * wrapped query. Name resolution from a cycle clause first offers the column aliases of the WITH
 * definitions and then the normal scope.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlScopeProcessor;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWithClause;
import com.intellij.sql.psi.SqlWithCycleClause;
import com.intellij.sql.psi.SqlWithQueryExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlWithQueryExpressionImpl extends SqlQueryExpressionImpl implements SqlWithQueryExpression {
  public SqlWithQueryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlWithQueryExpression(this);
  }

  @Override
  @NotNull
  public SqlWithClause getWithClause() {
    return findNotNullChildByClass(SqlWithClause.class);
  }

  @Override
  @Nullable
  public SqlExpression getExpression() {
    return findChildByClass(SqlExpression.class);
  }

  /**
   * Without a wrapped query expression, falls back to the superclass type.
   */
  @NotNull
  @Override
  public DasType getDasType() {
    SqlExpression q = getExpression();
    return q == null ? super.getDasType() : q.getDasType();
  }

  /**
   * Applies only when resolving from directly inside a cycle clause with a processor that accepts
   * columns. If the processor aborts, this returns false. If no alias matched, it continues with
   * the normal declarations. If an alias did match, it returns false so that the search stops with
   * that result.
   */
  @Override
  public boolean processDeclarations(@NotNull SqlScopeProcessor processor,
                                     @NotNull ResolveState state,
                                     @Nullable PsiElement lastParent,
                                     @NotNull PsiElement place) {
    if (place.getParent() instanceof SqlWithCycleClause &&
        processor.mayAccept(ObjectKind.COLUMN)) {
      if (!processCycleClause(processor, state)) {
        return false;
      }
      if (processor.isResultEmpty()) {
        return super.processDeclarations(processor, state, lastParent, place);
      }
      return false;
    }
    return super.processDeclarations(processor, state, lastParent, place);
  }

  /**
   * Offers each column alias of each WITH query definition in order, and returns false as soon as
   * the processor declines one.
   */
  private boolean processCycleClause(@NotNull SqlScopeProcessor processor, @NotNull ResolveState state) {
    for (SqlAsExpression e : getWithClause().getQueryDefinitions()) {
      for (SqlDefinition definition : e.getColumnAliasList()) {
        if (!processor.executeTarget(definition, null, false, state)) {
          return false;
        }
      }
    }
    return true;
  }
}
