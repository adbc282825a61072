package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Subpartition as its implementation and callers use it.
 */
public interface MysqlSubpartition extends MysqlBaseSubpartition {
  @Override
  @Nullable MysqlPartition getParent();

  default @Nullable MysqlPartition getPartition() { return getParent(); }
}
