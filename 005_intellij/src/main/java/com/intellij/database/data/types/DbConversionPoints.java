/*
 * Defines conversion points for timestamps and times with time zone, each pairing a display name
 * and logical type with the class that carries the value.
 */
package com.intellij.database.data.types;

import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;

public final class DbConversionPoints {
  public static final ConversionPoint<TimeZonedTimestamp> TIMESTAMP_WITH_TIMEZONE = new ConversionPoint<>("TIMESTAMP WITH TIMEZONE", LogicalType.TIMESTAMP_WITH_TIMEZONE, TimeZonedTimestamp.class);
  public static final ConversionPoint<TimeZonedTime> TIME_WITH_TIMEZONE = new ConversionPoint<>("TIME WITH TIMEZONE", LogicalType.TIME_WITH_TIMEZONE, TimeZonedTime.class);
}
