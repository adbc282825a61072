/*
 * Reads the parts of a replace column clause. The replacement expression is the first child, and
 * only when that child is an expression. The column reference is the next reference sibling found
 * after it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReplaceColumnClause;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlReplaceColumnClauseImpl extends SqlClauseImpl implements SqlReplaceColumnClause {
  public SqlReplaceColumnClauseImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @Nullable SqlExpression getReplaceExpression() {
    PsiElement firstChild = getFirstChild();
    return firstChild instanceof SqlExpression ? (SqlExpression)firstChild : null;
  }

  @Override
  public @Nullable SqlReferenceExpression getColumnReference() {
    // The search begins after the replacement expression, so a reference placed before it is never
    // returned.
    return PsiTreeUtil.getNextSiblingOfType(getReplaceExpression(), SqlReferenceExpression.class);
  }
}
