/*
 * Point sets for time and timestamp values that carry a time zone, each pairing a display name and
 * value class with its conversion point; the time-zoned converters use them as source sets.
 */
package com.intellij.database.data.types;

import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;

public final class DbPointSets {
  public static final PointSet<TimeZonedTime> TIME_WITH_TIMEZONE =
    new PointSet<>("TIME WITH TIMEZONE", TimeZonedTime.class, DbConversionPoints.TIME_WITH_TIMEZONE);

  public static final PointSet<TimeZonedTimestamp> TIMESTAMP_WITH_TIMEZONE =
    new PointSet<>("TIMESTAMP_WITH_TIMEZONE", TimeZonedTimestamp.class, DbConversionPoints.TIMESTAMP_WITH_TIMEZONE);
}
