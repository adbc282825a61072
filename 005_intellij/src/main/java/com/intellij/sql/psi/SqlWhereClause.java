/*
 * WHERE clause holding a filter expression that may be absent.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * A where clause.
 */
public interface SqlWhereClause extends SqlClause {
  @Nullable SqlExpression getExpression();
}
