package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * A join expression.
 */
public interface SqlJoinExpression extends SqlBinaryExpression {
  @Nullable SqlUsingClause getUsingClause();
}
