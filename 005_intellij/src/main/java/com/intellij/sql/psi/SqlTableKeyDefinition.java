package com.intellij.sql.psi;

/**
 * A table key definition.
 */
public interface SqlTableKeyDefinition extends SqlConstraintDefinition {
  boolean isPrimary();
}
