// Stand-in for the data grid plug-in's ZonedTimeDelegate: how a formatter of times with an offset reads a cell value and makes one.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.time.temporal.TemporalAccessor;

public abstract class ZonedTimeDelegate<T> {
  /** The value's time with its offset, as the formatter writes it. */
  protected abstract TemporalAccessor toTemporalAccessor(@NotNull Object value);

  /** The cell value of a time read from text. */
  protected abstract T createFromTemporal(@NotNull TemporalAccessor value);
}
