/*
 * Describes a database operator by its notation, its result type and its ordered argument types,
 * none of which may be null.
 */
package com.intellij.database.model;

import com.intellij.database.types.DasType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DasOperator extends DasObject {
  @NotNull OperatorNotation getOperatorNotation();

  @NotNull DasType getResultType();

  @NotNull List< @NotNull DasType> getArgumentTypes();

  enum OperatorNotation {
    PREFIX,
    INFIX,
    POSTFIX
  }
}
