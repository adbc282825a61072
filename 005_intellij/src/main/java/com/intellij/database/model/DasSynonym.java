package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Another name for an object, possibly in another schema.
 */
public interface DasSynonym extends DasSchemaChild {
  @NotNull ObjectKind getTargetObjectKind();

  @Nullable DasObject resolveTarget();

  /** The names of the object the synonym stands for, from the top down (schema, then object). */
  @NotNull Iterable<String> getTargetPath();
}
