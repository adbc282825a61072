/*
 * Splits a select statement into query, an optional result set part and updatability clause.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A select statement.
 */
public interface SqlSelectStatement extends SqlStatement {
  SqlQueryExpression getQueryExpression();
  @Nullable SqlResultSetExpression getResultSetExpression();
  SqlUpdatabilityClause getUpdatabilityClause();
}
