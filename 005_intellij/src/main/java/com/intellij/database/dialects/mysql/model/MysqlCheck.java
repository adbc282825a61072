package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Check as its implementation and callers use it.
 */
public interface MysqlCheck extends MysqlBaseCheck {
  @Override
  default @Nullable MysqlTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MysqlTable.class);
  }
}
