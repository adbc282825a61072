// Stand-in for the data grid plug-in's RowMutation: a row of a grid with the values of its changed columns.
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.GridRow;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RowMutation extends DatabaseMutation {
  private final GridRow myRow;
  private final List<ColumnQueryData> myData;

  public RowMutation(@NotNull GridRow row, @NotNull List<ColumnQueryData> data) {
    myRow = row;
    myData = data;
  }

  public @NotNull GridRow getRow() {
    return myRow;
  }

  public @NotNull List<ColumnQueryData> getData() {
    return myData;
  }
}
