package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseViewColumn;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's ViewColumn as its implementation and callers use it.
 */
public interface MariaViewColumn extends MysqlBaseViewColumn {
  @Override
  @Nullable MariaView getParent();

  default @Nullable MariaView getTable() { return getParent(); }

  default @Nullable MariaView getView() { return getParent(); }
}
