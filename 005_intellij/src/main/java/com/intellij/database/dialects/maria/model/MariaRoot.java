package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The MariaDB model's Root as its implementation and callers use it.
 */
public interface MariaRoot extends MysqlBaseRoot {
  @NotNull ModNamingFamily<? extends MariaCollation> getCollations();

  @NotNull ModNamingFamily<? extends MariaUser> getUsers();
}
