// Stand-in for the data grid plug-in's Formatter: a cell value to text and back.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;
import java.text.ParsePosition;

public interface Formatter {
  @Nullable Object parse(@NotNull String value) throws ParseException;

  /** Reads a value from the text at the position, moving it past what was read (or setting its error index). */
  @Nullable Object parse(@NotNull String value, ParsePosition position);

  @Nullable String format(@Nullable Object value);

  /** The message for text that doesn't parse. */
  default @NotNull String getErrorMessage() {
    return "Unexpected data format";
  }
}
