/*
 * WHEN clause holding a condition expression that may be absent.
 */
package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * A when clause.
 */
public interface SqlWhenClause extends SqlClause {
  @Nullable SqlExpression getExpression();
}
