package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseIndex;
import com.intellij.util.ObjectUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Index as its implementation and callers use it.
 */
public interface MariaIndex extends MysqlBaseIndex {
  @Override
  default @Nullable MariaTable getTable() {
    return ObjectUtils.tryCast(getLikeTable(), MariaTable.class);
  }
}
