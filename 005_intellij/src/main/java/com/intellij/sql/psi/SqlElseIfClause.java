package com.intellij.sql.psi;

import org.jetbrains.annotations.Nullable;
/**
 * An ELSEIF branch of an IF: its condition and its THEN part.
 */
public interface SqlElseIfClause extends SqlClause {
  @Nullable SqlExpression getCondition();
  @Nullable SqlThenClause getThenClause();
}
