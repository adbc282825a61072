// Stand-in for the data grid plug-in's DataGridAppearanceSettings: how the grid shows numbers and temporal values (the IDE's database settings implement it).
package com.intellij.database.settings;

import java.time.ZoneId;

/**
 * How the grid shows values: number grouping and separators, the texts of infinity and NaN, and the patterns and time
 * zone of numbers and temporal values (null where the default applies).
 */
public interface DataGridAppearanceSettings {
  boolean isNumberGroupingEnabled();

  char getNumberGroupingSeparator();

  char getDecimalSeparator();

  String getInfinity();

  String getNan();

  String getEffectiveNumberPattern();

  String getEffectiveDateTimePattern();

  String getEffectiveZonedDateTimePattern();

  String getEffectiveTimePattern();

  String getEffectiveZonedTimePattern();

  String getEffectiveDatePattern();

  ZoneId getEffectiveZoneId();
}
