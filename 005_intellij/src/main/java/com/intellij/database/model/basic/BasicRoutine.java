/*
 * Describes a routine's kind, its determinism and its arguments, and finds the return argument by
 * scanning those arguments.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.families.PositioningNamingFamily;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A procedure or function.
 */
public interface BasicRoutine extends BasicSourceAware, BasicSchemaObject, DasRoutine {
  @NotNull DasRoutine.Kind getRoutineKind();

  boolean isDeterministic();

  @Override
  @NotNull PositioningNamingFamily<? extends BasicArgument> getArguments();

  /** The argument that carries the returned value, null for a routine that returns nothing. */
  @Override
  default @Nullable BasicArgument getReturnArgument() {
    // Returns the first argument, in the family's iteration order, whose direction is RETURN or
    // RESULT. When there is none, for example a routine whose arguments are all inputs, the result
    // is null.
    for (BasicArgument argument : getArguments()) {
      ArgumentDirection direction = argument.getArgumentDirection();
      if (direction == ArgumentDirection.RETURN || direction == ArgumentDirection.RESULT) return argument;
    }
    return null;
  }
}
