package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseUser;
import org.jetbrains.annotations.Nullable;

/**
 * The MariaDB model's User as its implementation and callers use it.
 */
public interface MariaUser extends MysqlBaseUser {
  /** The server it is in: its parent. */
  default @Nullable MariaRoot getRoot() { return (MariaRoot)getParent(); }
}
