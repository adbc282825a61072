// Stand-in for the data grid plug-in's ZonedTimestampDelegate: how a formatter of timestamps with an offset reads a cell value and makes one.
package com.intellij.database.run.ui.grid.editors;

import org.jetbrains.annotations.NotNull;

import java.time.OffsetDateTime;

public abstract class ZonedTimestampDelegate<T> {
  /** The value's timestamp with its offset, as the formatter writes it. */
  protected abstract OffsetDateTime toTemporalAccessor(@NotNull Object value);

  /** The cell value of a timestamp read from text. */
  protected abstract T createFromTemporal(@NotNull OffsetDateTime value);
}
