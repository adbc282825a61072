/*
 * Splits a table expression into its clauses and always yields a table type.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table expression.
 */
public interface SqlTableExpression extends SqlExpression, SqlCompositeElement {
  @Override
  @NotNull SqlTableType getDasType();

  @Nullable SqlFromClause getFromClause();
  @Nullable SqlGroupByClause getGroupByClause();

  /**
   * No nullability is promised here, unlike the from and group by getters.
   */
  SqlWhereClause getWhereClause();
  SqlWhenClause getWhenClause();
  SqlHavingClause getHavingClause();
}
