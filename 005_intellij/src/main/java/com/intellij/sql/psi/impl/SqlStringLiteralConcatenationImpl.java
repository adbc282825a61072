/*
 * Types a concatenation of string literals as the string type of the type system found for this
 * element, whatever the joined parts contain.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlStringLiteralConcatenation;

import org.jetbrains.annotations.NotNull;

public class SqlStringLiteralConcatenationImpl extends SqlLiteralExpressionImpl implements SqlStringLiteralConcatenation {
  public SqlStringLiteralConcatenationImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    DasType dasType = SqlImplUtil.getTypeSystem(this).getStringType();

    return dasType;
  }
}
