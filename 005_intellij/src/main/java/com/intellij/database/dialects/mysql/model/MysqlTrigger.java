package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Trigger as its implementation and callers use it.
 */
public interface MysqlTrigger extends MysqlBaseTrigger {
  @Override
  default @Nullable MysqlTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MysqlTable.class);
  }
}
