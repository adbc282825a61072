/*
 * Expression nodes that report the type of an expression found among their children.
 * getWrappedExpression scans the children, and transformTarget decides which child counts and what
 * it maps to. Subclasses narrow the search to select statements or to table-like expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlResultSetExpression;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlTableExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlExpressionWrapperImpl<T extends SqlExpression> extends SqlExpressionImpl {
  public SqlExpressionWrapperImpl(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    T expression = getWrappedExpression();
    return expression == null ? DasTypeSystemBase.UNKNOWN : expression.getDasType();
  }

  @Nullable
  public T getWrappedExpression() {
    for (PsiElement e = getFirstChild(); e != null; ) {
      // Wrappers are SqlExpressions themselves, so without this step the base transformTarget
      // would stop at the wrapper. Instead the scan moves into the wrapper's children, and the
      // wrapper's later siblings are never visited.
      if (e instanceof SqlExpressionWrapperImpl) {
        e = e.getFirstChild();
        continue;
      }
      // For children A then wrapper W holding expression X: A is rejected, W is entered, and X is
      // returned.
      T target = transformTarget(e);
      if (target != null) return target;
      e = e.getNextSibling();
    }
    // Null when no child qualifies, which getDasType turns into UNKNOWN.
    return null;
  }

  protected T transformTarget(PsiElement target) {
    //noinspection unchecked
    return target instanceof SqlExpression ? (T)target : null;
  }

  public static class Select extends SqlExpressionWrapperImpl<SqlResultSetExpression> {
    public Select(@NotNull IElementType type) {
      super(type);
    }

    @Override
    protected SqlResultSetExpression transformTarget(PsiElement target) {
      // A select statement without a result set expression yields null, so the scan moves on to
      // the next sibling.
      return target instanceof SqlSelectStatement ? ((SqlSelectStatement)target).getResultSetExpression() : null;
    }
  }

  public static class TableOrQuery extends SqlExpressionWrapperImpl<SqlExpression> {
    public TableOrQuery(@NotNull IElementType type) {
      super(type);
    }

    @Override
    protected SqlExpression transformTarget(PsiElement target) {
      // Accepts only references, queries and table expressions; any other expression child is
      // skipped.
      return target instanceof SqlReferenceExpression ||
             target instanceof SqlQueryExpression ||
             target instanceof SqlTableExpression
        ? (SqlExpression)target
        : null;
    }
  }
}
