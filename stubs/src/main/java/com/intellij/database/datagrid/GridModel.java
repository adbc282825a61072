// Stand-in for the data grid plug-in's GridModel: a grid's rows and columns, and the value in a cell.
package com.intellij.database.datagrid;

public interface GridModel<R, C> {
  C getColumn(ModelIndex<C> column);

  Object getValueAt(ModelIndex<R> row, ModelIndex<C> column);
}
