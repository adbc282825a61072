/*
 * Holds several expressions as one expression and exposes them as a non-null list.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;
/**
 * A expression list.
 */
public interface SqlExpressionList extends SqlExpression {
  @NotNull List<SqlExpression> getExpressionList();
}
