package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * A handler of errors: the error specs it catches and the statements it runs.
 */
public interface SqlExceptionHandler extends SqlControlFlowHolder {
  @NotNull JBIterable<SqlErrorSpec> getErrorSpecs();

  @NotNull JBIterable<SqlStatement> getBody();
}
