/*
 * Types a numeric literal by the token type of its last child. An integer token yields the type
 * system's integer type and a float token yields its real type. Anything else, including a literal
 * with no children, yields UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasBuiltinType;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystem;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;

public class SqlNumericLiteralExpressionImpl extends SqlLiteralExpressionImpl {
  public SqlNumericLiteralExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull DasType getDasType() {
    PsiElement last = getLastChild();
    // A missing last child leaves type null, which matches neither token and so falls through to
    // UNKNOWN.
    IElementType type = last == null ? null : last.getNode().getElementType();
    DasTypeSystem system = SqlImplUtil.getTypeSystem(this);

    // For example, a literal whose last token is an integer token such as 42 gets the integer
    // type, while one ending in a float token such as 4.2 gets the real type.
    if (type == SqlTokens.SQL_INTEGER_TOKEN) {
      DasType intType = system.getIntType();
      // A type system that returns null here makes the method throw rather than return null.
      if (intType == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNumericLiteralExpressionImpl.getDasType must not return null");
      }
      else {
        return intType;
      }
    }
    else if (type == SqlTokens.SQL_FLOAT_TOKEN) {
      DasType realType = system.getRealType();
      if (realType == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNumericLiteralExpressionImpl.getDasType must not return null");
      }
      else {
        return realType;
      }
    }
    else {
      DasBuiltinType unknown = DasTypeSystemBase.UNKNOWN;
      if (unknown == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlNumericLiteralExpressionImpl.getDasType must not return null");
      }
      else {
        return unknown;
      }
    }
  }
}
