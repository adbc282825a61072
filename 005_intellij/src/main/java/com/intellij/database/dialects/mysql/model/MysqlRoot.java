package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The MySQL model's Root as its implementation and callers use it.
 */
public interface MysqlRoot extends MysqlBaseRoot {
  @NotNull ModNamingFamily<? extends MysqlCollation> getCollations();

  @NotNull ModNamingFamily<? extends MysqlUser> getUsers();
}
