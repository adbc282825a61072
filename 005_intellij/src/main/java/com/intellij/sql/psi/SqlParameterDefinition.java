/*
 * Declares a routine parameter's definition: the routine it belongs to, its argument direction,
 * and whether it is variadic.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import org.jetbrains.annotations.NotNull;

/**
 * A parameter definition.
 */
public interface SqlParameterDefinition extends SqlVariableDefinition {
  DasRoutine getRoutine();
  @NotNull ArgumentDirection getArgumentDirection();
  boolean isVariadic();
}
