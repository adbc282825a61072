// Stand-in for the data grid plug-in's ResultViewWithColumns: a result view laid out in columns, each with its layout column.
package com.intellij.database.run.ui;

import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.ModelIndex;
import org.jetbrains.annotations.Nullable;

public interface ResultViewWithColumns extends ResultView {
  /** The view's layout column of the model's column (callers keep cached values on it), or null when the view shows none for it. */
  @Nullable Object getLayoutColumn(ModelIndex<GridColumn> column);
}
