/*
 * A query expression exposing its table expression and select clause, with its LIMIT and OFFSET
 * clauses as iterables that may hold several each.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;

/**
 * A query expression.
 */
public interface SqlQueryExpression extends SqlResultSetExpression, SqlCompositeElement {
  SqlTableExpression getTableExpression();
  SqlSelectClause getSelectClause();
  @NotNull JBIterable<SqlLimitClause> getLimitClauses();
  @NotNull JBIterable<SqlOffsetClause> getOffsetClauses();
}
