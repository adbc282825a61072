// Stand-in for the data grid plug-in's FormatterCreator: makes the formatters of cell values, by the kind of value a key names (java.time and java.math do the work).
package com.intellij.database.extractors;

import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.FormatterImpl;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.ShortZonedTimestampDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimeDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import com.intellij.database.settings.DataGridAppearanceSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParsePosition;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.function.Function;

public class FormatterCreator {
  public FormatterCreator() { }

  /** The kinds of value a formatter is made for. */
  public enum Kind { DATE, TIME, TIMESTAMP, ZONED_TIME, ZONED_TIMESTAMP, SHORT_ZONED_TIMESTAMP, DECIMAL, INT, LONG, BIG_INT, FLOAT, DOUBLE }

  /** What a formatter is made for: a kind of value, of a column, under a config. */
  public record FormatterKey(@NotNull Kind kind, @Nullable GridColumn column, @Nullable ObjectFormatterConfig config,
                             @Nullable FormatsCache formatsCache) { }

  public static @NotNull FormatterKey getDateKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new FormatterKey(Kind.DATE, column, config, formatsCache);
  }

  public static @NotNull FormatterKey getTimeKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new FormatterKey(Kind.TIME, column, config, formatsCache);
  }

  public static @NotNull FormatterKey getTimestampKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new FormatterKey(Kind.TIMESTAMP, column, config, formatsCache);
  }

  public static @NotNull FormatterKey getZonedTimeKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new FormatterKey(Kind.ZONED_TIME, column, config, formatsCache);
  }

  public static @NotNull FormatterKey getZonedTimestampKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new FormatterKey(Kind.ZONED_TIMESTAMP, column, config, formatsCache);
  }

  public static @NotNull FormatterKey getDecimalKey(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return new FormatterKey(Kind.DECIMAL, column, config, null);
  }

  /** A formatter of the key's kind of value. */
  public @NotNull Formatter create(@NotNull FormatterKey key) {
    FormatsCache cache = key.formatsCache() != null ? key.formatsCache() : new FormatsCache();
    GridColumn column = key.column();
    return switch (key.kind()) {
      case DATE -> newDateFormatter(column, key.config(), cache);
      case TIME -> temporal(format(key.config(), DataGridAppearanceSettings::getEffectiveTimePattern, TIME_FORMAT),
                            a -> Time.valueOf(LocalTime.from(a)), o -> ((Time)o).toLocalTime());
      case TIMESTAMP -> newIntrinsicTimestampFormat(column, calculateScale(column, key.config()), resolver(column), key.config(), cache);
      case ZONED_TIME -> CompositeFormatter.of(newZonedTimeDelegate(key.config()),
                                               format(key.config(), DataGridAppearanceSettings::getEffectiveZonedTimePattern, ZONED_TIME_FORMAT), resolver(column));
      case ZONED_TIMESTAMP -> newZonedTimestampFormat(resolver(column), calculateScale(column, key.config()), cache, key.config());
      case SHORT_ZONED_TIMESTAMP -> CompositeFormatter.of(newShortZonedTimestampDelegate(key.config()),
                                                          format(key.config(), DataGridAppearanceSettings::getEffectiveZonedDateTimePattern, ZONED_TIMESTAMP_FORMAT), resolver(column));
      case DECIMAL -> newDecimalFormat(column, key.config()).withSettings(key.config() != null ? key.config().getSettings() : null);
      case INT -> number(Integer::valueOf);
      case LONG -> number(Long::valueOf);
      case BIG_INT -> number(java.math.BigInteger::new);
      case FLOAT -> number(Float::valueOf);
      case DOUBLE -> number(Double::valueOf);
    };
  }

  /** The fraction digits of a column's times: its scale, 0 when it has none. */
  protected int calculateScale(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return column instanceof SizeProvider sized ? Math.max(sized.getScale(), 0) : 0;
  }

  /** The infinite values of a column's type: none here. */
  protected @NotNull BoundaryValueResolver resolver(@Nullable GridColumn column) {
    return BoundaryValueResolver.ALWAYS_NULL;
  }

  /** Whether a date-time at midnight of the column is written without its time. */
  protected boolean omitEmptyTime(@Nullable GridColumn column) {
    return false;
  }

  protected @NotNull NumberFormatter newDecimalFormat(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    return newBigDecimalFormat(config);
  }

  protected @NotNull NumberFormatter newFloatFormat(@Nullable ObjectFormatterConfig config) {
    return new NumberFormatter();
  }

  protected @NotNull NumberFormatter newBigDecimalFormat(@Nullable ObjectFormatterConfig config) {
    NumberFormatter result = new NumberFormatter();
    result.setParseBigDecimal(true);
    return result;
  }

  /** Timestamps with their fraction digits (as many as the value has), the type's infinite values as their text. */
  protected @NotNull Formatter newIntrinsicTimestampFormat(@Nullable GridColumn column, int scale, @NotNull BoundaryValueResolver resolver,
                                                          @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new CompositeFormatter(format(config, DataGridAppearanceSettings::getEffectiveDateTimePattern, TIMESTAMP_FORMAT),
                                  a -> Timestamp.valueOf(LocalDateTime.from(a)), o -> ((Timestamp)o).toLocalDateTime(), resolver);
  }

  /** Dates of either era: a year before the common era is written as a signed proleptic year. */
  protected @NotNull Formatter newEraDateFormatter(@Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache,
                                                   @NotNull BoundaryValueResolver resolver) {
    return new CompositeFormatter(format(config, DataGridAppearanceSettings::getEffectiveDatePattern, DateTimeFormatter.ISO_LOCAL_DATE),
                                  a -> Date.valueOf(LocalDate.from(a)), o -> ((Date)o).toLocalDate(), resolver);
  }

  protected @NotNull Formatter newEraTimestampFormat(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new CompositeFormatter(format(config, DataGridAppearanceSettings::getEffectiveDateTimePattern, TIMESTAMP_FORMAT),
                                  a -> Timestamp.valueOf(LocalDateTime.from(a)), o -> ((Timestamp)o).toLocalDateTime(), resolver(column));
  }

  /** Dates written with their time of day, in this machine's zone. */
  protected @NotNull Formatter newDateFormatWithTime(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return new CompositeFormatter(format(config, DataGridAppearanceSettings::getEffectiveDateTimePattern, TIMESTAMP_FORMAT), a -> java.util.Date.from(LocalDateTime.from(a).atZone(ZoneId.systemDefault()).toInstant()),
                                  o -> ((java.util.Date)o).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(), resolver(column));
  }

  protected @NotNull ZonedTimeDelegate<?> newZonedTimeDelegate(@Nullable ObjectFormatterConfig config) {
    return new ZonedTimeDelegate<OffsetTime>() {
      @Override
      protected TemporalAccessor toTemporalAccessor(@NotNull Object value) {
        return (OffsetTime)value;
      }

      @Override
      protected OffsetTime createFromTemporal(@NotNull TemporalAccessor value) {
        return OffsetTime.from(value);
      }
    };
  }

  public @NotNull CompositeFormatter newZonedTimestampFormat(@NotNull BoundaryValueResolver resolver, int scale, @NotNull FormatsCache formatsCache,
                                                             @Nullable ObjectFormatterConfig config) {
    return newZonedTimestampFormat(new ZonedTimestampDelegate<OffsetDateTime>() {
      @Override
      protected OffsetDateTime toTemporalAccessor(@NotNull Object value) {
        return (OffsetDateTime)value;
      }

      @Override
      protected OffsetDateTime createFromTemporal(@NotNull OffsetDateTime value) {
        return value;
      }
    }, resolver, scale, config);
  }

  protected @NotNull CompositeFormatter newZonedTimestampFormat(@NotNull ZonedTimestampDelegate<?> delegate, @NotNull BoundaryValueResolver resolver,
                                                                int scale, @Nullable ObjectFormatterConfig config) {
    return CompositeFormatter.of(delegate, format(config, DataGridAppearanceSettings::getEffectiveZonedDateTimePattern, ZONED_TIMESTAMP_FORMAT), resolver);
  }

  protected @NotNull ShortZonedTimestampDelegate<?> newShortZonedTimestampDelegate(@Nullable ObjectFormatterConfig config) {
    return new ShortZonedTimestampDelegate<OffsetDateTime>() {
      @Override
      protected TemporalAccessor toTemporalAccessor(@NotNull Object value) {
        return (OffsetDateTime)value;
      }

      @Override
      protected OffsetDateTime createFromTemporal(@NotNull TemporalAccessor value) {
        return OffsetDateTime.from(value);
      }
    };
  }

  /** Geometry values as their text; this host reads none back. */
  public @NotNull Formatter newGeoWrapperFormatter(GridColumn column, ObjectFormatter formatter) {
    return new FormatterImpl() {
      @Override
      public Object parse(@NotNull String value, @NotNull ParsePosition position) {
        position.setErrorIndex(position.getIndex());
        return null;
      }

      @Override
      public String format(Object value) {
        return value == null ? null : String.valueOf(value);
      }
    };
  }

  /** Numbers read by the given parser and written in plain notation. */
  private static @NotNull NumberFormatter number(@NotNull Function<String, Number> parser) {
    return new NumberFormatter() {
      @Override
      public Object parse(@NotNull String value, @NotNull ParsePosition position) {
        try {
          Number result = parser.apply(value.substring(position.getIndex()).trim());
          position.setIndex(value.length());
          return result;
        }
        catch (NumberFormatException e) {
          position.setErrorIndex(position.getIndex());
          return null;
        }
      }

      @Override
      public String format(Object value) {
        return value instanceof BigDecimal d ? d.toPlainString() : String.valueOf(value);
      }

      @Override
      public @NotNull String getErrorMessage() {
        return "Not a number";
      }
    };
  }

  public @NotNull Formatter newDateFormatter(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    return temporal(format(config, DataGridAppearanceSettings::getEffectiveDatePattern, DateTimeFormatter.ISO_LOCAL_DATE),
                    a -> Date.valueOf(LocalDate.from(a)), o -> ((Date)o).toLocalDate());
  }

  private static final DateTimeFormatter TIME_FORMAT = new DateTimeFormatterBuilder()
    .appendPattern("HH:mm:ss").optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd().toFormatter();
  private static final DateTimeFormatter TIMESTAMP_FORMAT = new DateTimeFormatterBuilder()
    .append(DateTimeFormatter.ISO_LOCAL_DATE).appendLiteral(' ').append(TIME_FORMAT).toFormatter();
  private static final DateTimeFormatter ZONED_TIME_FORMAT = new DateTimeFormatterBuilder()
    .append(TIME_FORMAT).optionalStart().appendLiteral(' ').optionalEnd().appendOffset("+HH:MM", "Z").toFormatter();
  private static final DateTimeFormatter ZONED_TIMESTAMP_FORMAT = new DateTimeFormatterBuilder()
    .append(TIMESTAMP_FORMAT).optionalStart().appendLiteral(' ').optionalEnd().appendOffset("+HH:MM", "Z").toFormatter();

  /** The format of the pattern that the config's grid settings give for a kind of value, else the fixed one. */
  private static @NotNull DateTimeFormatter format(@Nullable ObjectFormatterConfig config, @NotNull Function<DataGridAppearanceSettings, String> pattern,
                                                   @NotNull DateTimeFormatter fixed) {
    DataGridAppearanceSettings settings = config != null ? config.getSettings() : null;
    String text = settings != null ? pattern.apply(settings) : null;
    return text != null ? DateTimeFormatter.ofPattern(text) : fixed;
  }

  private static @NotNull Formatter temporal(@NotNull DateTimeFormatter format,
                                             @NotNull Function<TemporalAccessor, Object> fromText,
                                             @NotNull Function<Object, TemporalAccessor> toText) {
    return new CompositeFormatter(format, fromText, toText, BoundaryValueResolver.ALWAYS_NULL);
  }

}
