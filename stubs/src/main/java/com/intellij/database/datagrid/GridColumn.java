// Stand-in for the data grid plug-in's GridColumn: a column of a grid's result.
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnDescriptor;

public interface GridColumn extends ColumnDescriptor {
  /** The column's index in the result. */
  int getColumnNumber();

  /** The column's value in the row. */
  default Object getValue(GridRow row) {
    return row.getValue(getColumnNumber());
  }
}
