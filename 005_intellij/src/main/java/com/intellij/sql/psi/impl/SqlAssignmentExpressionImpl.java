/*
 * Assignment expressions report the VOID type no matter what types their operands have, overriding
 * binary-expression typing.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class SqlAssignmentExpressionImpl extends SqlBinaryExpressionImpl {

  public SqlAssignmentExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @NotNull
  @Override
  public DasType getDasType() {
    return DasTypeSystemBase.VOID;
  }

}
