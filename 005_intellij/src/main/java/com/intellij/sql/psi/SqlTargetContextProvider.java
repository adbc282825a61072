package com.intellij.sql.psi;

/**
 * A statement whose target (a table, a routine) is the context of the names inside it.
 */
public interface SqlTargetContextProvider {
  SqlReferenceExpression getTargetContextExpression();
}
