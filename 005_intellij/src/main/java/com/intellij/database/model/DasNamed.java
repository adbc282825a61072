package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

/**
 * Something that has a name.
 */
public interface DasNamed {
  @NotNull String getName();

  @NotNull ObjectKind getKind();

  boolean isQuoted();
}
