/*
 * A key constraint, primary or not, with a factory for typed arrays.
 */
package com.intellij.sql.psi;

import com.intellij.util.ArrayFactory;

/**
 * A table key definition.
 */
public interface SqlTableKeyDefinition extends SqlConstraintDefinition {
  ArrayFactory<SqlTableKeyDefinition> ARRAY_FACTORY = SqlTableKeyDefinition[]::new;

  boolean isPrimary();
}
