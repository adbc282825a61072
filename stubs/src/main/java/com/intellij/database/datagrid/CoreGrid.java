// Stand-in for the data grid plug-in's CoreGrid: a grid as its helpers see it: its models, its hook-up, its filter, its project.
package com.intellij.database.datagrid;

import com.intellij.database.run.ui.DataAccessType;
import com.intellij.database.run.ui.ResultView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

public interface CoreGrid<R, C> extends UserDataHolder {
  /** The model of the data as read (DATABASE_DATA) or with the user's edits (DATA_WITH_MUTATIONS). */
  GridModel<R, C> getDataModel(DataAccessType type);

  GridDataHookUp<R, C> getDataHookUp();

  void setFilterText(String text, int caretPosition);

  Project getProject();

  /** The view that shows the grid's rows. */
  ResultView getResultView();
}
