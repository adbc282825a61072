/*
 * Describes a routine's argument. It counts as defaulted exactly when it carries a default
 * expression.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;

import org.jetbrains.annotations.NotNull;

/**
 * An argument of a routine.
 */
public interface BasicArgument extends BasicTypedElement, BasicArrangedElement, BasicNamedElement, BasicDetailElement, DasArgument {
  /**
   * Never null: the direction in which the routine passes this argument.
   */
  @NotNull ArgumentDirection getArgumentDirection();

  @Override
  default boolean isDefaulted() {
    return getDefaultExpression() != null;
  }
}
