// Stand-in for the data grid plug-in's ObjectFormatter: a cell value as text.
package com.intellij.database.extractors;

import com.intellij.database.datagrid.GridColumn;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ObjectFormatter {
  @Nullable String objectToString(@Nullable Object value, @Nullable GridColumn column, @NotNull ObjectFormatterConfig config);
}
