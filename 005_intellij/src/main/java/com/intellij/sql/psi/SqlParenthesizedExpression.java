/*
 * A parenthesized list of expressions, giving all of them, a single expression, and the
 * isForcedTable flag.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parenthesized expression.
 */
public interface SqlParenthesizedExpression extends SqlExpressionList {
  @NotNull List<SqlExpression> getExpressionList();
  @Nullable SqlExpression getExpression();
  boolean isForcedTable();
}
