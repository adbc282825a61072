package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * A constraint of a table over some of its columns.
 */
public interface DasConstraint extends DasTableChild {
  @NotNull MultiRef<? extends DasTypedObject> getColumnsRef();
}
