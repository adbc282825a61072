/*
 * Identifies the MariaDB dialect, reusing the MySQL-family base behaviour and overriding only its
 * display name and DBMS constant.
 */
package com.intellij.database.dialects.maria;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDialect;

import org.jetbrains.annotations.NotNull;

public final class MariaDialect extends MysqlBaseDialect {
  @Override
  public @NotNull String getDisplayName() {
    return "MariaDB";
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.MARIA;
  }
}
