package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's ViewColumn as its implementation and callers use it.
 */
public interface MysqlViewColumn extends MysqlBaseViewColumn {
  @Override
  @Nullable MysqlView getParent();

  default @Nullable MysqlView getTable() { return getParent(); }

  default @Nullable MysqlView getView() { return getParent(); }
}
