package com.intellij.sql.psi;

/**
 * A JDBC escape call of a procedure, {@code {call p(?)}}.
 */
public interface JdbcProcedureCall extends SqlCompositeElement {
  SqlFunctionCallExpression getFunctionCallExpression();
}
