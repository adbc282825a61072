package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An operator between two operands: {@code a = 1}, {@code a AND b}, {@code q1 UNION q2}.
 */
public class SqlBinaryExpressionImpl extends SqlExpressionImpl implements SqlBinaryExpression {
  public SqlBinaryExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBinaryExpression(this);
  }

  @Override
  public SqlExpression getLOperand() {
    return findChildByClass(SqlExpression.class);
  }

  @Override
  public @Nullable SqlExpression getROperand() {
    SqlExpression left = getLOperand();
    return left == null ? null : PsiTreeUtil.getNextSiblingOfType(left, SqlExpression.class);
  }

  /** The first token after the left operand (the first word of a multi-word operator); a bad character when none. */
  @Override
  public @NotNull IElementType getOpSign() {
    PsiElement e = getOpSignElement();
    return e == null ? TokenType.BAD_CHARACTER : PsiUtilCore.getElementType(e);
  }

  @Override
  public @Nullable PsiElement getOpSignElement() {
    SqlExpression left = getLOperand();
    PsiElement e = left == null ? getFirstChild() : left.getNextSibling();
    while (e instanceof PsiWhiteSpace || e instanceof PsiComment) e = e.getNextSibling();
    return e instanceof SqlExpression ? null : e;
  }
}
