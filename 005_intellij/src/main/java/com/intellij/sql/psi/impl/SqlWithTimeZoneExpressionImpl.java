package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A date-time value with AT TIME ZONE or AT LOCAL.
 */
public class SqlWithTimeZoneExpressionImpl extends SqlExpressionImpl {
  public SqlWithTimeZoneExpressionImpl(@NotNull IElementType elementType) {
    super(elementType);
  }
}
