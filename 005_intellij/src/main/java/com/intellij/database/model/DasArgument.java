package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * An argument of a routine.
 */
public interface DasArgument extends DasTypedObject, DasPositioned {
  @NotNull ArgumentDirection getArgumentDirection();

  /** Whether the argument takes any number of values; arguments are not, unless their DBMS says so. */
  default boolean isVariadic() {
    return false;
  }

  /** Whether the argument has a default value, so that a call may leave it out. */
  default boolean isDefaulted() {
    return false;
  }
}
