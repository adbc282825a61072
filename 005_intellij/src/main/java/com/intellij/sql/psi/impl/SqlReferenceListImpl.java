/*
 * PSI of a list of names that sends visitors to visitSqlReferenceList and hands out the names as
 * reference expressions.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlVisitor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A comma separated list of names.
 */
public class SqlReferenceListImpl extends SqlExpressionImpl implements SqlReferenceList {
  public SqlReferenceListImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlReferenceList(this);
  }

  @Override
  public @NotNull List<SqlReferenceExpression> getReferenceList() {
    // Direct reference children only, in source order; commas are skipped and references nested
    // deeper are not returned. The list is empty when there are no names.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, SqlReferenceExpression.class);
  }
}
