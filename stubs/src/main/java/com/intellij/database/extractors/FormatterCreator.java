// Stand-in for the data grid plug-in's FormatterCreator: makes the formatters of cell values, by the kind of value a key names (java.time and java.math do the work).
package com.intellij.database.extractors;

import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.FormatterImpl;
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
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.util.function.Function;

public class FormatterCreator {
  public FormatterCreator() { }

  /** The kinds of value a formatter is made for. */
  public enum Kind { DATE, TIME, TIMESTAMP, ZONED_TIME, ZONED_TIMESTAMP, DECIMAL, INT, LONG, BIG_INT, FLOAT, DOUBLE }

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
    return switch (key.kind()) {
      case DATE -> newDateFormatter(key.column(), key.config(), cache);
      case TIME -> temporal(TIME_FORMAT, a -> Time.valueOf(LocalTime.from(a)), o -> ((Time)o).toLocalTime());
      case TIMESTAMP -> temporal(TIMESTAMP_FORMAT, a -> Timestamp.valueOf(LocalDateTime.from(a)), o -> ((Timestamp)o).toLocalDateTime());
      case ZONED_TIME -> temporal(ZONED_TIME_FORMAT, OffsetTime::from, o -> (TemporalAccessor)o);
      case ZONED_TIMESTAMP -> temporal(ZONED_TIMESTAMP_FORMAT, OffsetDateTime::from, o -> (TemporalAccessor)o);
      case DECIMAL -> number(BigDecimal::new);
      case INT -> number(Integer::valueOf);
      case LONG -> number(Long::valueOf);
      case BIG_INT -> number(java.math.BigInteger::new);
      case FLOAT -> number(Float::valueOf);
      case DOUBLE -> number(Double::valueOf);
    };
  }

  /** Numbers read by the given parser and written in plain notation. */
  private static @NotNull Formatter number(@NotNull Function<String, Number> parser) {
    return new FormatterImpl() {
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
    return temporal(DateTimeFormatter.ISO_LOCAL_DATE, a -> Date.valueOf(LocalDate.from(a)), o -> ((Date)o).toLocalDate());
  }

  private static final DateTimeFormatter TIME_FORMAT = new DateTimeFormatterBuilder()
    .appendPattern("HH:mm:ss").optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd().toFormatter();
  private static final DateTimeFormatter TIMESTAMP_FORMAT = new DateTimeFormatterBuilder()
    .append(DateTimeFormatter.ISO_LOCAL_DATE).appendLiteral(' ').append(TIME_FORMAT).toFormatter();
  private static final DateTimeFormatter ZONED_TIME_FORMAT = new DateTimeFormatterBuilder()
    .append(TIME_FORMAT).optionalStart().appendLiteral(' ').optionalEnd().appendOffset("+HH:MM", "Z").toFormatter();
  private static final DateTimeFormatter ZONED_TIMESTAMP_FORMAT = new DateTimeFormatterBuilder()
    .append(TIMESTAMP_FORMAT).optionalStart().appendLiteral(' ').optionalEnd().appendOffset("+HH:MM", "Z").toFormatter();

  private static @NotNull Formatter temporal(@NotNull DateTimeFormatter format,
                                             @NotNull Function<TemporalAccessor, Object> fromText,
                                             @NotNull Function<Object, TemporalAccessor> toText) {
    return new FormatterImpl() {
      @Override
      public Object parse(@NotNull String value, @NotNull ParsePosition position) {
        TemporalAccessor parsed = format.parseUnresolved(value, position);
        if (parsed == null || position.getErrorIndex() >= 0) return null;
        try {
          return fromText.apply(format.parse(value.substring(0, position.getIndex())));
        }
        catch (RuntimeException e) {
          position.setErrorIndex(0);
          return null;
        }
      }

      @Override
      public String format(Object value) {
        if (value == null) return null;
        try {
          return format.format(toText.apply(value));
        }
        catch (ClassCastException e) {
          return value.toString();
        }
      }

      @Override
      public @NotNull String getErrorMessage() {
        return "Unexpected data format";
      }
    };
  }
}
