package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModTable;
import com.intellij.database.model.families.ModNamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The SQL Server model's table as its callers use it.
 */
public interface MsTable extends MsTableOrView, BasicModTable {
  @Override
  @NotNull ModNamingFamily<? extends MsKey> getKeys();
}
