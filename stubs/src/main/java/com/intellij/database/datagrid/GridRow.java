// Stand-in for the data grid plug-in's GridRow: a row of a grid's result, its values by column index.
package com.intellij.database.datagrid;

public interface GridRow {
  /** The row's number in the result, from 1. */
  int getRowNum();

  /** The value in the column of that index (from 0). */
  Object getValue(int columnIndex);

  int getSize();
}
