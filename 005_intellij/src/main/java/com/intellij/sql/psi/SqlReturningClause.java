package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;

/**
 * The RETURNING (or OUTPUT) clause of a DML statement: the rows the statement changed, as a row type of the returned
 * expressions.
 */
public interface SqlReturningClause extends SqlClause, SqlImplicitDeclarationsProvider {
  /** The row type of the returned expressions, or null when there are none. */
  @Nullable SqlTableType getDasType();

  SqlExpression getTargetExpression();
}
