/*
 * Models `subject BETWEEN low AND high` by locating each part relative to the previous one among
 * the children, and always types the whole test as boolean.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlBetweenExpression;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlBetweenExpressionImpl extends SqlExpressionImpl implements SqlBetweenExpression {
  public SqlBetweenExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  public void accept(SqlVisitor visitor) {
    visitor.visitSqlBetweenExpression(this);
  }

  @NotNull
  @Override
  public SqlExpression getSubject() {
    return findChildByClass(SqlExpression.class);
  }

  @NotNull
  @Override
  public PsiElement getOperation() {
    // The operation is the first non-whitespace element after the subject, such as the BETWEEN
    // keyword.
    return PsiTreeUtil.skipWhitespacesForward(getSubject());
  }

  @Nullable
  @Override
  public SqlExpression getLowerBound() {
    // The lower bound is the first expression after the operation, and the upper bound is the next
    // expression after it.
    return PsiTreeUtil.getNextSiblingOfType(getOperation(), SqlExpression.class);
  }

  @Nullable
  @Override
  public SqlExpression getUpperBound() {
    return PsiTreeUtil.getNextSiblingOfType(getLowerBound(), SqlExpression.class);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    // The result is the dialect's boolean type, whatever the operand types are.
    return SqlImplUtil.getTypeSystem(this).getBooleanType();
  }
}
