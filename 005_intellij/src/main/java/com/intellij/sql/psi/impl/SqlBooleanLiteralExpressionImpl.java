/*
 * PSI element for a SQL boolean literal that reads its value from the keyword token of its first
 * child node and takes its type from the dialect type system's boolean type.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlBooleanLiteralExpression;
import com.intellij.sql.psi.SqlCommonKeywords;

import org.jetbrains.annotations.NotNull;

public class SqlBooleanLiteralExpressionImpl extends SqlLiteralExpressionImpl implements SqlBooleanLiteralExpression {

  public SqlBooleanLiteralExpressionImpl(@NotNull final IElementType type) {
    super(type);
  }

  @Override
  public boolean isFalse() {
    // isTrue and isFalse both return false when the first child node is neither keyword.
    return PsiUtilCore.getElementType(getFirstChildNode()) == SqlCommonKeywords.SQL_FALSE;
  }

  @Override
  public boolean isTrue() {
    return PsiUtilCore.getElementType(getFirstChildNode()) == SqlCommonKeywords.SQL_TRUE;
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return SqlImplUtil.getTypeSystem(this).getBooleanType();
  }
}
