/*
 * A partition is the child of a table and holds subpartitions in a family that keeps both their
 * order and their names.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBasePartition;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Partition as its implementation and callers use it.
 */
public interface MysqlPartition extends MysqlBasePartition {
  /**
   * Subpartitions are kept by position as well as by name.
   */
  @NotNull ModPositioningNamingFamily<? extends MysqlSubpartition> getSubpartitions();

  @Override
  @Nullable MysqlTable getParent();

  /**
   * Only the parent, so null when the partition has no parent.
   */
  default @Nullable MysqlTable getTable() { return getParent(); }

  @Override
  @Nullable MysqlSchema getSchema();
}
