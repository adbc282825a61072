package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCollation;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's Collation as its implementation and callers use it.
 */
public interface MysqlCollation extends MysqlBaseCollation {
  /** The server it is in: its parent. */
  default @Nullable MysqlRoot getRoot() { return (MysqlRoot)getParent(); }
}
