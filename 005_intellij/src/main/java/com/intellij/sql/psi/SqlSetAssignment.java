package com.intellij.sql.psi;

/**
 * One assignment of a SET list.
 */
public interface SqlSetAssignment extends SqlClause {
  SqlExpression getLValue();
  SqlExpression getRValue();
}
