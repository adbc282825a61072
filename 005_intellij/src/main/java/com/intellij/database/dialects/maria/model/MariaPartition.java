/*
 * Types a MariaDB partition: its parent is a table, its subpartitions sit in a positioned, named
 * family, and its schema is a MariaDB schema.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Partition as its implementation and callers use it.
 */
public interface MariaPartition extends MysqlBasePartition {
  /**
   * Positioning family, so the order of subpartitions is kept.
   */
  @NotNull ModPositioningNamingFamily<? extends MariaSubpartition> getSubpartitions();

  @Override
  @Nullable MariaTable getParent();

  /**
   * Alias of getParent, null whenever that is.
   */
  default @Nullable MariaTable getTable() { return getParent(); }

  @Override
  @Nullable MariaSchema getSchema();
}
