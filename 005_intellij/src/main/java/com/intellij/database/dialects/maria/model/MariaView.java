package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseView;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's View as its implementation and callers use it.
 */
public interface MariaView extends MysqlBaseView {
  @Override
  @Nullable MariaSchema getParent();

  default @Nullable MariaSchema getSchema() { return getParent(); }
}
