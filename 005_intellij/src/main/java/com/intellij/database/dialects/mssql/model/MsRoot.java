package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModMultiDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's server as its callers use it.
 */
public interface MsRoot extends BasicModMultiDatabaseRoot, MsGrantsHolder {
  @Override
  @NotNull ModNamingFamily<? extends MsDatabase> getDatabases();
}
