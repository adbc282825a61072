/*
 * Query led by a WITH clause, which is never null, and an optional main expression.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A with query expression.
 */
public interface SqlWithQueryExpression extends SqlQueryExpression {
  @NotNull SqlWithClause getWithClause();
  @Nullable SqlExpression getExpression();
}
