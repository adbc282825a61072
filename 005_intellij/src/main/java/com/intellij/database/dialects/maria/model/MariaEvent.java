package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Event as its implementation and callers use it.
 */
public interface MariaEvent extends MysqlBaseEvent {
  @Override
  @Nullable MariaSchema getParent();

  default @Nullable MariaSchema getSchema() { return getParent(); }
}
