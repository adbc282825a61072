package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTrigger;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Trigger as its implementation and callers use it.
 */
public interface MariaTrigger extends MysqlBaseTrigger {
  @Override
  default @Nullable MariaTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MariaTable.class);
  }
}
