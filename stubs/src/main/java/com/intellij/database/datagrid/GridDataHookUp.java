// Stand-in for the data grid plug-in's GridDataHookUp: what feeds a grid with its data: the model read and the model with the user's edits.
package com.intellij.database.datagrid;

public interface GridDataHookUp<R, C> {
  GridModel<R, C> getDataModel();

  GridModel<R, C> getMutationModel();
}
