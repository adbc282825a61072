package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A clause that replaces a column of a query's result by an expression.
 */
public interface SqlReplaceColumnClause extends SqlClause {
  @Nullable SqlExpression getReplaceExpression();
  @Nullable SqlReferenceExpression getColumnReference();
}
