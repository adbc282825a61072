package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A path written as a literal (a quoted or delimited file path), whose text can be edited in place.
 */
public class SqlPathLiteral extends SqlLiteralExpressionImpl {
  public SqlPathLiteral(@NotNull IElementType type) {
    super(type);
  }
}
