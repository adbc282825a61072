/*
 * Types a special literal expression: it reports the NULL DAS type when its first child token is
 * the SQL NULL keyword, and UNKNOWN for any other special literal.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlSpecialLiteralExpression;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlSpecialLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlSpecialLiteralExpression {

  public SqlSpecialLiteralExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void accept(SqlVisitor v) {
    v.visitSqlSpecialLiteralExpression(this);
  }

  @Override
  public boolean isNull() {
    // Only the first child node is inspected, so NULL must be the literal's leading token.
    return PsiUtilCore.getElementType(getFirstChildNode()) == SqlCommonKeywords.SQL_NULL;
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return isNull() ? DasTypeSystemBase.NULL : DasTypeSystemBase.UNKNOWN;
  }
}
