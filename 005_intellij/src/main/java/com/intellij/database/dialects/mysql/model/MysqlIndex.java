package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Index as its implementation and callers use it.
 */
public interface MysqlIndex extends MysqlBaseIndex {
  @Override
  default @Nullable MysqlTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MysqlTable.class);
  }
}
