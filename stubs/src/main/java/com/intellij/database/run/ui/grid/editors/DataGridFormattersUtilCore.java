// Stand-in for the data grid plug-in's DataGridFormattersUtilCore: moving times and timestamps between offsets and zones (java.time does the work), to the zone of the grid's settings.
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ObjectFormatterConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.Date;

public final class DataGridFormattersUtilCore {
  private DataGridFormattersUtilCore() { }

  /** The zone values are shown in under the config: its grid settings', else none, so values keep their own offsets. */
  public static @Nullable ZoneId getZoneId(@Nullable ObjectFormatterConfig config) {
    return config != null && config.getSettings() != null ? config.getSettings().getEffectiveZoneId() : null;
  }

  /** The offset of this machine's zone now. */
  public static @NotNull ZoneOffset getLocalTimeOffset() {
    return ZoneId.systemDefault().getRules().getOffset(Instant.now());
  }

  /** The offset a value with no offset of its own is stored at. */
  public static @NotNull ZoneOffset getDefaultOffset() {
    return ZoneOffset.UTC;
  }

  public static @NotNull OffsetTime adjustOffset(@NotNull OffsetTime value, @Nullable ZoneId zone) {
    return zone == null ? value : value.withOffsetSameInstant(zone.getRules().getOffset(Instant.now()));
  }

  public static @NotNull TemporalAccessor adjustTimeZone(@NotNull OffsetDateTime value, @Nullable ZoneId zone) {
    return zone == null ? value : value.atZoneSameInstant(zone);
  }

  /** A parsed value with an offset as it is, one without at the zone (or this machine's). */
  public static @NotNull OffsetDateTime toOffsetDateTime(@NotNull TemporalAccessor value, @Nullable ZoneId zone) {
    if (value.isSupported(ChronoField.OFFSET_SECONDS)) return OffsetDateTime.from(value);
    return LocalDateTime.from(value).atZone(zone != null ? zone : ZoneId.systemDefault()).toOffsetDateTime();
  }

  /** The instant of the value as a JDBC timestamp. */
  public static @NotNull Timestamp fromOffsetDateTime(@NotNull OffsetDateTime value, @NotNull FormatsCache formatsCache,
                                                      @NotNull FormatterCreator formatterCreator, @Nullable ObjectFormatterConfig config) {
    return Timestamp.from(value.toInstant());
  }

  /** The date's wall-clock time in this machine's zone. */
  public static @NotNull LocalDateTime fromDateToLocalDateTime(@NotNull Date value, @NotNull FormatsCache formatsCache,
                                                               @NotNull FormatterCreator formatterCreator, @Nullable ObjectFormatterConfig config) {
    return value instanceof Timestamp timestamp ? timestamp.toLocalDateTime() : LocalDateTime.ofInstant(value.toInstant(), ZoneId.systemDefault());
  }

  /** Whether the time of day is midnight. */
  public static boolean isEmptyTime(@NotNull LocalDateTime value) {
    return value.toLocalTime().equals(LocalTime.MIDNIGHT);
  }
}
