/*
 * Pairs a table, as reference or expression, with column references.
 */
package com.intellij.sql.psi;

/**
 * A table columns list.
 */
public interface SqlTableColumnsList extends SqlExpression {
  SqlReferenceExpression getTableReference();
  SqlExpression getTableExpression();
  SqlReferenceList getColumnsReferenceList();
}
