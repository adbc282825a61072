/*
 * Wraps an OffsetTime so grid values can be compared, hashed and bound into a JDBC statement, with
 * equality decided by the wrapped time. For H2 the offset time is bound unchanged. For other
 * families it becomes a java.sql.Time at the local offset, paired with a Calendar in the value's
 * own offset.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.Dbms;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtilCore;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.openapi.util.Comparing;

import java.sql.Time;
import java.time.LocalTime;
import java.time.OffsetTime;
import java.util.Calendar;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

public class TimeZonedTime extends TimeZonedValue<OffsetTime> {
  public TimeZonedTime(@NotNull OffsetTime time) {
    super(time);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TimeZonedTime) {
      return Comparing.equal((((TimeZonedTime)obj).getValue()), getValue());
    }
    return false;
  }

  @Override
  public @NotNull JdbcInjection injection(@NotNull Dbms family,
                                          @NotNull FormatsCache formatsCache,
                                          @NotNull FormatterCreator formatterCreator) {
    OffsetTime value = getValue();
    if (family.isH2()) {
      return new JdbcInjection.OffsetTimeInjection(value);
    }
    TimeZone tz = TimeZone.getTimeZone(value.getOffset());
    // Keeps the same instant but moves it to the local offset: 10:00+02:00 with a local offset of
    // +00:00 gives 08:00. Time.valueOf then drops any fraction of a second.
    LocalTime localtz = value.withOffsetSameInstant(DataGridFormattersUtilCore.getLocalTimeOffset()).toLocalTime();

    return new JdbcInjection.TimeInjection(Calendar.getInstance(tz), Time.valueOf(localtz));
  }
}
