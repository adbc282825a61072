// Stand-in for the data grid plug-in's ShortZonedTimestampDelegate: how a formatter of timestamps shown in a zone reads a cell value and makes one.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.time.temporal.TemporalAccessor;

public abstract class ShortZonedTimestampDelegate<T> {
  /** The value's date and time as shown. */
  protected abstract TemporalAccessor toTemporalAccessor(@NotNull Object value);

  /** The cell value of a date and time read from text. */
  protected abstract T createFromTemporal(@NotNull TemporalAccessor value);
}
