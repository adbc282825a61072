package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoutine;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Routine as its implementation and callers use it.
 */
public interface MysqlRoutine extends MysqlBaseRoutine {
  @Override
  @Nullable MysqlSchema getParent();

  default @Nullable MysqlSchema getSchema() { return getParent(); }
}
