/*
 * Extends the grid data hook-up with database metadata: the DBMS, data source, table object,
 * tables model and the database column behind a grid column, each of which may be null.
 */
package com.intellij.database.datagrid;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.GridTablesModel;

import org.jetbrains.annotations.Nullable;

public interface CoreDatabaseGridDataHookUp extends GridDataHookUp<GridRow, GridColumn> {
  @Nullable
  Dbms getDbms();

  @Nullable
  DbDataSource getDataSource();

  @Nullable
  DasObject getDatabaseTable();

  @Nullable
  GridTablesModel getGridTablesModel();

  /**
   * A null grid column is accepted as well as a non-null one.
   */
  @Nullable
  DasColumn getDatabaseColumn(@Nullable GridColumn column);
}
