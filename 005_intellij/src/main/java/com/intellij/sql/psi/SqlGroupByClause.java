/*
 * Exposes the grouping expressions of GROUP BY as a non-null list.
 */
package com.intellij.sql.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * A group by clause.
 */
public interface SqlGroupByClause extends SqlClause {
  @NotNull List<SqlExpression> getExpressions();
}
