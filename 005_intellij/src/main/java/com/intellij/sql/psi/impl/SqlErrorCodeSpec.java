package com.intellij.sql.psi.impl;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlExpression;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An error given by its code: a SQLSTATE string or a number.
 */
public class SqlErrorCodeSpec extends SqlCompositeElementImpl implements SqlErrorSpec {
  public SqlErrorCodeSpec(@NotNull IElementType elementType) {
    super(elementType);
  }

  public @Nullable SqlExpression getErrorCode() {
    return findChildByClass(SqlExpression.class);
  }
}
