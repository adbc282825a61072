package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Routine as its implementation and callers use it.
 */
public interface MariaRoutine extends MysqlBaseRoutine {
  @Override
  @Nullable MariaSchema getParent();

  default @Nullable MariaSchema getSchema() { return getParent(); }
}
