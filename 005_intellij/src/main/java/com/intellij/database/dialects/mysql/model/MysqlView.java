package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's View as its implementation and callers use it.
 */
public interface MysqlView extends MysqlBaseView {
  @Override
  @Nullable MysqlSchema getParent();

  default @Nullable MysqlSchema getSchema() { return getParent(); }
}
