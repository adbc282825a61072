package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.BasicModModel;
import org.jetbrains.annotations.NotNull;

/**
 * A SQL Server model; its root is the server with its databases.
 */
public interface MsModel extends BasicModModel {
  @Override
  @NotNull MsRoot getRoot();
}
