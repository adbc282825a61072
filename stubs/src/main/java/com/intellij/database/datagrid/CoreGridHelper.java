// Stand-in for the data grid plug-in's CoreGridHelper: what a DBMS tells a grid about its cells (language, editing, sorting).
package com.intellij.database.datagrid;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiCodeFragment;

public interface CoreGridHelper {
  void setFilterText(CoreGrid<GridRow, GridColumn> grid, String text, int caretPosition);

  Language getCellLanguage(CoreGrid<GridRow, GridColumn> grid, ModelIndex<GridRow> row, ModelIndex<GridColumn> column);

  boolean canMutateColumns(CoreGrid<GridRow, GridColumn> grid);

  PsiCodeFragment createCellCodeFragment(String text, Project project, CoreGrid<GridRow, GridColumn> grid,
                                         ModelIndex<GridRow> row, ModelIndex<GridColumn> column);

  boolean isMixedTypeColumns(CoreGrid<GridRow, GridColumn> grid);

  boolean isSortingApplicable();
}
