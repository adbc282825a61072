package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

/**
 * A handler of an exception clause: the errors it catches and its statements.
 */
public interface SqlExceptionWhenClause extends SqlClause, SqlExceptionHandler {
  JBIterable<SqlErrorSpec> getErrorSpecs();
  JBIterable<SqlStatement> getBody();
}
