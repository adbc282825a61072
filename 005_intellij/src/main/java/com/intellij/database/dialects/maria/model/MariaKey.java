package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseKey;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Key as its implementation and callers use it.
 */
public interface MariaKey extends MysqlBaseKey {
  @Override
  @Nullable MariaTable getParent();
}
