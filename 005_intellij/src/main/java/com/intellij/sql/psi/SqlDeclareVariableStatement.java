/*
 * Gives the variables that a DECLARE introduces and its optional initializer expression.
 */
package com.intellij.sql.psi;

import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration of variables.
 */
public interface SqlDeclareVariableStatement extends SqlDeclareStatement {
  @NotNull JBIterable<SqlVariableDefinition> getVariables();
  /**
   * Null when no initial value is given.
   */
  @Nullable SqlExpression getInitializer();
}
