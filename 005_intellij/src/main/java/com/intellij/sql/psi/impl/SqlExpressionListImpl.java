/*
 * Tree element for a parenthesized expression list. accept reaches visitSqlExpressionList and
 * getExpressionList returns its items.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A parenthesized, comma separated list of expressions (arguments, a row).
 */
public class SqlExpressionListImpl extends SqlExpressionImpl implements SqlExpressionList {
  public SqlExpressionListImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlExpressionList(this);
  }

  @Override
  public @NotNull List<SqlExpression> getExpressionList() {
    // Only direct SqlExpression children count, so parentheses and commas drop out. For (a, b + 1)
    // the list is a and the binary b + 1, and () gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlExpression.class);
  }
}
