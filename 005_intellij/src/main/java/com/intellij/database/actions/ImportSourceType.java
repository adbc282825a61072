/*
 * Describes one kind of import source: its DBMS, an optional producing data source and an optional
 * formatter creator. It also builds a new table in a modifiable model from the editor context,
 * column descriptors, optional rows and optional present columns, under the given table name.
 */
package com.intellij.database.actions;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModTable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImportSourceType {
  @NotNull
  Dbms getDbms();

  @NotNull
  BasicModTable createNewTable(@NotNull ImportEditorContext context, @NotNull BasicModModel model,
                               @NotNull List<? extends ColumnDescriptor> columns, @Nullable List<? extends GridRow> rows,
                               @Nullable List<? extends ColumnDescriptor> presentColumns, @NotNull String tableName);

  @Nullable
  DasDataSource getProducerSystem();

  @Nullable
  FormatterCreator getFormatterCreator();
}
