/*
 * Converters between database value kinds and grid-facing forms: time-zoned time and timestamp
 * wrappers to java.time temporals, and number ranges, timestamp ranges, date ranges and geometry
 * values to text. Each nested class passes its source and target point sets to the DataConverter
 * constructor. It maps source to target in notNull and target back to source in reverseNotNull.
 * The text-based reverse mappings parse with a formatter and return null whenever parsing throws.
 */
package com.intellij.database.data.types;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.remote.jdbc.GeoWrapper;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtilCore;
import com.intellij.database.run.ui.grid.editors.FakeRangeFormatter;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;

import java.sql.Types;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAccessor;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbDataConverters {

  public static class TimeZonedTimeToTemporal extends DataConverter<TimeZonedTime, TemporalAccessor> {

    public TimeZonedTimeToTemporal() {
      super(DbPointSets.TIME_WITH_TIMEZONE, PointSet.TEMPORAL_TIME);
    }

    @Override
    protected @Nullable TimeZonedTime reverseNotNull(@NotNull @SuppressWarnings("PatternValidation")
                                                     TemporalAccessor value) {
      // An OffsetTime is wrapped as is, and any other value is cast to LocalTime, so other
      // temporal types fail with a ClassCastException. A local time gets the local offset and is
      // then shifted to the same instant at the default offset. For example, 10:00 with a local
      // offset of +03:00 and a default offset of +00:00 becomes 07:00Z.
      return new TimeZonedTime(value instanceof OffsetTime
                               ? ((OffsetTime)value)
                               : ((LocalTime)value).atOffset(DataGridFormattersUtilCore.getLocalTimeOffset())
                                 .withOffsetSameInstant(DataGridFormattersUtilCore.getDefaultOffset()));
    }

    @Override
    protected @Nullable TemporalAccessor notNull(@NotNull TimeZonedTime value) {
      // The forward direction just unwraps the stored temporal, so no offset conversion happens
      // here.
      return value.getValue();
    }
  }

  public static class TimeZonedTimestampToTemporal extends DataConverter<TimeZonedTimestamp, TemporalAccessor> {

    public TimeZonedTimestampToTemporal() {
      super(DbPointSets.TIMESTAMP_WITH_TIMEZONE, PointSet.TEMPORAL_TIMESTAMP);
    }

    @Override
    protected @Nullable TimeZonedTimestamp reverseNotNull(@NotNull @SuppressWarnings("PatternValidation")
                                                          TemporalAccessor value) {
      // Unlike the time converter, a LocalDateTime is resolved through the system zone's rules, so
      // the offset used depends on the date, for example across daylight-saving changes. It is
      // then moved to the same instant at the default offset.
      return new TimeZonedTimestamp(value instanceof OffsetDateTime
                                    ? ((OffsetDateTime)value)
                                    : ((LocalDateTime)value).atZone(ZoneId.systemDefault())
                                      .toOffsetDateTime()
                                      .withOffsetSameInstant(DataGridFormattersUtilCore.getDefaultOffset()));
    }

    @Override
    protected @Nullable TemporalAccessor notNull(@NotNull TimeZonedTimestamp value) {
      return value.getValue();
    }
  }

  public static class NumberRangeToText extends DataConverter<String, String> {
    private final FormatterCreator myFormatterCreator;

    public NumberRangeToText(@NotNull FormatterCreator formatterCreator) {
      super(PointSet.NUMBER_RANGE, PointSet.TEXT);
      myFormatterCreator = formatterCreator;
    }

    @Override
    protected @Nullable String reverseNotNull(@NotNull String value) {
      try {
        @SuppressWarnings("unchecked")
        Formatter fakeRangeFormatter = new FakeRangeFormatter(myFormatterCreator.create(FormatterCreator.getDecimalKey(null, null)));
        return (String)fakeRangeFormatter.parse(value);
      }
      catch (Exception e) {
        // Any parse failure, including a bad range or a bad bound, turns into null instead of
        // propagating.
        return null;
      }
    }

    @Override
    protected @Nullable String notNull(@NotNull String value) {
      // Range text passes through unchanged in the forward direction; only the reverse direction
      // parses it.
      return value;
    }
  }

  public static class TimestampRangeToText extends DataConverter<String, String> {
    private final Formatter myFormatter;

    public TimestampRangeToText(@NotNull FormatterCreator formatterCreator) {
      super(PointSet.TIMESTAMP_RANGE, PointSet.TEXT);
      // Unlike the number converter, the range formatter is built once here and reused by every
      // reverse call.
      myFormatter = new FakeRangeFormatter(ConverterSupport.createTimestampFormatter(formatterCreator));
    }

    @Override
    protected @Nullable String reverseNotNull(@NotNull String value) {
      try {
        return (String)myFormatter.parse(value);
      }
      catch (Exception e) {
        return null;
      }
    }

    @Override
    protected @Nullable String notNull(@NotNull String value) {
      return value;
    }
  }

  public static class DateRangeToText extends DataConverter<String, String> {
    private final Formatter myFormatter;

    public DateRangeToText(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator) {
      super(PointSet.DATE_RANGE, PointSet.TEXT);
      // The date formatter is taken from the formats cache once, at construction.
      myFormatter = new FakeRangeFormatter(ConverterSupport.getDateFormatter(formatsCache, formatterCreator));
    }

    @Override
    protected @Nullable String reverseNotNull(@NotNull String value) {
      try {
        return (String)myFormatter.parse(value);
      }
      catch (Exception e) {
        return null;
      }
    }

    @Override
    protected @Nullable String notNull(@NotNull String value) {
      return value;
    }
  }

  public static class GeoWrapperToText extends DataConverter<GeoWrapper, String> {
    private final Formatter myFormatter;

    public GeoWrapperToText(FormatterCreator formatterCreator, Supplier<ObjectFormatter> objectFormatter) {
      super(PointSet.GEOMETRY, PointSet.TEXT);

      // A placeholder column with index 0, empty names, Types.OTHER and the wrapper class name
      // gives the formatter factory the column context it requires.
      DataConsumer.Column fakeColumn = new DataConsumer.Column(0, "", Types.OTHER, "", GeoWrapper.class.getName());
      // The supplier is invoked only once, so later changes to what it supplies do not reach this
      // converter.
      myFormatter = formatterCreator.newGeoWrapperFormatter(fakeColumn, objectFormatter.get());
    }

    @Override
    protected @Nullable GeoWrapper reverseNotNull(@NotNull String value) {
      try {
        return (GeoWrapper)myFormatter.parse(value);
      }
      catch (Exception e) {
        return null;
      }
    }

    @Override
    protected @Nullable String notNull(@NotNull GeoWrapper value) {
      // Text is produced by the same formatter that reverseNotNull uses to parse it back.
      return myFormatter.format(value);
    }
  }
}
