/*
 * Takes the type of a type element from its SqlExpression child, falling back to UNKNOWN.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlExpression;

import org.jetbrains.annotations.NotNull;

public class SqlExpressionBasedTypeElementImpl extends SqlTypeElementBase {
  public SqlExpressionBasedTypeElementImpl(@NotNull IElementType type) {
    super(type);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    SqlExpression expression = findChildByClass(SqlExpression.class);
    // With no expression child there is nothing to derive a type from, so UNKNOWN is returned.
    DasType result = expression == null ? DasTypeSystemBase.UNKNOWN : expression.getDasType();
    return result;
  }
}
