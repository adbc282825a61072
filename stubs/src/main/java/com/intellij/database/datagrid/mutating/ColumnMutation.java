// Stand-in for the data grid plug-in's ColumnMutation: a change to a column of a grid.
package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.GridColumn;
import org.jetbrains.annotations.NotNull;

public class ColumnMutation extends DatabaseMutation {
  private final GridColumn myColumn;

  public ColumnMutation(@NotNull GridColumn column) {
    myColumn = column;
  }

  public @NotNull GridColumn getColumn() {
    return myColumn;
  }
}
