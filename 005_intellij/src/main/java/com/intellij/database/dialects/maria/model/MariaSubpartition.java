package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSubpartition;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Subpartition as its implementation and callers use it.
 */
public interface MariaSubpartition extends MysqlBaseSubpartition {
  @Override
  @Nullable MariaPartition getParent();

  default @Nullable MariaPartition getPartition() { return getParent(); }
}
