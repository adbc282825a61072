package com.intellij.database.model;

import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table or a view.
 */
public interface DasTable extends DasSchemaChild {
  boolean isSystem();

  boolean isTemporary();

  /** What the column takes part in within this table. */
  @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column);
}
