package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Event as its implementation and callers use it.
 */
public interface MysqlEvent extends MysqlBaseEvent {
  @Override
  @Nullable MysqlSchema getParent();

  default @Nullable MysqlSchema getSchema() { return getParent(); }
}
