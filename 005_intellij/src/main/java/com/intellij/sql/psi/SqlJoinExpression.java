/*
 * Adds to a binary table expression what a join carries: its optional USING clause, its operator
 * as an element and as a token type, and flags for left, right and natural joins.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A join expression.
 */
public interface SqlJoinExpression extends SqlBinaryExpression, SqlLateralAwareExpression {
  @Nullable SqlUsingClause getUsingClause();

  @NotNull PsiElement getOpSignElement();
  @NotNull IElementType getOpSign();
  boolean isLeft();
  boolean isRight();
  boolean isNatural();
}
