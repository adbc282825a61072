package com.intellij.sql.psi;

/**
 * One assignment of a SET list.
 */
public interface SqlSetAssignment extends SqlCompositeElement {
  SqlExpression getLValue();
  SqlExpression getRValue();
}
