package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Another name for an object, possibly in another schema.
 */
public interface DasSynonym extends DasSchemaChild {
  @NotNull ObjectKind getTargetObjectKind();

  @Nullable DasObject resolveTarget();
}
