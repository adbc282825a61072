package com.intellij.sql.psi;

/**
 * A clause that changes details of one column.
 */
public interface SqlColumnDetailsClause extends SqlClause {
  SqlReferenceExpression getColumnRef();
}
