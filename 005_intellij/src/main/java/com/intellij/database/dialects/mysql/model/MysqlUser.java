package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import org.jetbrains.annotations.Nullable;

/**
 * The MySQL model's User as its implementation and callers use it.
 */
public interface MysqlUser extends MysqlBaseUser {
  /** The server it is in: its parent. */
  default @Nullable MysqlRoot getRoot() { return (MysqlRoot)getParent(); }
}
