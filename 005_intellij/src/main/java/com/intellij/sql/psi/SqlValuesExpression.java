/*
 * VALUES expression giving its expressions as an iterable never null.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/**
 * A values expression.
 */
public interface SqlValuesExpression extends SqlExpression {
  @NotNull JBIterable<SqlExpression> getExpressions();
}
