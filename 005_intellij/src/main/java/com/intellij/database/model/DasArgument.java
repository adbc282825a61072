package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * An argument of a routine.
 */
public interface DasArgument extends DasTypedObject, DasPositioned {
  @NotNull ArgumentDirection getArgumentDirection();

  boolean isVariadic();
}
