package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Check as its implementation and callers use it.
 */
public interface MariaCheck extends MysqlBaseCheck {
  @Override
  default @Nullable MariaTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MariaTable.class);
  }
}
