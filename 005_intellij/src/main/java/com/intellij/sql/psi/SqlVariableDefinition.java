/*
 * Typed definition of a variable, with an initializer and a model parent.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.DasObject;

/**
 * A variable definition.
 */
public interface SqlVariableDefinition extends SqlTypedDefinition {
  DasObject getDasParentWithoutResolve();
  SqlExpression getInitializer();
}
