package com.intellij.sql.dialects.oracle.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.impl.SqlExpressionImpl;

import org.jetbrains.annotations.NotNull;

/**
 * An attribute of a cursor or a collection read after {@code %} (c%ROWCOUNT, SQL%BULK_ROWCOUNT), which an attribute
 * call may index.
 */
public class OraAttributeExpressionImpl extends SqlExpressionImpl {
  public OraAttributeExpressionImpl(@NotNull IElementType type) {
    super(type);
  }
}
