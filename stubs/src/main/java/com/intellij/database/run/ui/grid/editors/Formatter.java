// Stand-in for the data grid plug-in's Formatter: a cell value to text and back.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;

public interface Formatter {
  @Nullable Object parse(@NotNull String value) throws ParseException;

  @Nullable String format(@Nullable Object value);

  /** The message for text that doesn't parse. */
  @NotNull String getErrorMessage();
}
