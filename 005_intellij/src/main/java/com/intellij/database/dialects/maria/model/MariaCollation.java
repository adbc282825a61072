package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's Collation as its implementation and callers use it.
 */
public interface MariaCollation extends MysqlBaseCollation {
  /** The server it is in: its parent. */
  default @Nullable MariaRoot getRoot() { return (MariaRoot)getParent(); }
}
