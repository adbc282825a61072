/*
 * Wraps an OffsetDateTime and turns it into a JDBC binding chosen by database family. Vertica,
 * Redshift and Snowflake get dedicated injections built from a converted value. Every other family
 * picks a converter that pairs a formatter with an injection: the formatter renders this wrapper
 * as a string, and the same converter wraps that string. Oracle uses a fixed java.time pattern.
 * The other converters get formatters from the FormatterCreator, each with its own boundary
 * resolver and fraction-digit count.
 */
package com.intellij.database.extractors.tz;

import com.intellij.database.Dbms;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtilCore;
import com.intellij.database.run.ui.grid.editors.DatabaseBoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.openapi.util.Comparing;

import java.text.ParsePosition;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class TimeZonedTimestamp extends TimeZonedValue<OffsetDateTime> {
  public TimeZonedTimestamp(@NotNull OffsetDateTime timestamp) {
    super(timestamp);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof TimeZonedTimestamp) {
      return Comparing.equal((((TimeZonedTimestamp)obj).getValue()), getValue());
    }
    return false;
  }

  @Override
  public @NotNull JdbcInjection injection(@NotNull Dbms family,
                                          @NotNull FormatsCache formatsCache,
                                          @NotNull FormatterCreator formatterCreator) {
    if (family.isVertica() || family == Dbms.REDSHIFT) {
      return new JdbcInjection.UtcTimestampInjection(
        DataGridFormattersUtilCore.fromOffsetDateTime(getValue(), formatsCache, formatterCreator, null));
    }
    if (family == Dbms.SNOWFLAKE) {
      return new JdbcInjection.SFlakeTimestampInjection(
        DataGridFormattersUtilCore.fromOffsetDateTime(getValue(), formatsCache, formatterCreator, null));
    }

    // The checks run in order, Postgres-like families first, and any family none of them match
    // falls through to DefaultConverter.
    MyConverter converter = family.in(Dbms.POSTGRES_LIKE) ? new PgConverter(formatsCache, formatterCreator) :
                            family.is(Dbms.ORACLE) ? OraConverter.INSTANCE :
                            family.in(Dbms.MSSQL_LIKE) ? new MsConverter(formatsCache, formatterCreator) :
                            new DefaultConverter(family, formatsCache, formatterCreator);
    // The formatter receives this wrapper, not the raw OffsetDateTime; the Oracle formatter
    // depends on that because it casts its argument to TimeZonedTimestamp.
    String timestamp = converter.getFormatter().format(this);
    return converter.injection(timestamp);
  }

  /**
   * Pairs a formatter with the injection that accepts its output, so a string from getFormatter()
   * should only be passed to the injection of the same converter.
   */
  private interface MyConverter {
    @NotNull JdbcInjection injection(@NotNull String timestamp);

    @NotNull Formatter getFormatter();
  }

  private static final class OraConverter implements MyConverter {
    /**
     * Holds no state, so one shared instance serves every call.
     */
    private static final OraConverter INSTANCE = new OraConverter();

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.OraTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return MyFormatter.INSTANCE;
    }

    private static final class MyFormatter implements Formatter {
      private static final Formatter INSTANCE = new MyFormatter();

      /**
       * Renders date, time, nanoseconds and a colon offset, with each field at a fixed width
       * except the nanosecond value, which takes 1 to 9 digits. SignStyle.NEVER prints only the
       * absolute year, so the sign for BCE years is added in format.
       */
      private static final DateTimeFormatter FORMATTER = new DateTimeFormatterBuilder()
        .appendValue(ChronoField.YEAR, 4, 4, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.MONTH_OF_YEAR, 2, 2, SignStyle.NEVER)
        .appendLiteral("-")
        .appendValue(ChronoField.DAY_OF_MONTH, 2, 2, SignStyle.NEVER)
        .appendLiteral(" ")
        .appendValue(ChronoField.HOUR_OF_DAY, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.MINUTE_OF_HOUR, 2, 2, SignStyle.NEVER)
        .appendLiteral(":")
        .appendValue(ChronoField.SECOND_OF_MINUTE, 2, 2, SignStyle.NEVER)
        .appendLiteral(".")
        .appendValue(ChronoField.NANO_OF_SECOND, 1, 9, SignStyle.NEVER)
        .appendLiteral(" ")
        // offset with a colon, e.g. +01:00
        .appendPattern("xxx")
        .toFormatter(Locale.US);

      /**
       * Parsing is unsupported; this formatter is only used to produce strings for binding.
       */
      @Override
      public Object parse(@NotNull String value) {
        throw new UnsupportedOperationException();
      }

      @Override
      public Object parse(@NotNull String value, ParsePosition position) {
        throw new UnsupportedOperationException();
      }

      @Override
      public String format(Object value) {
        OffsetDateTime offsetDateTime = ((TimeZonedTimestamp)value).getValue();
        String stringValue = FORMATTER.format(offsetDateTime);
        // In the ISO chronology era 0 is BCE, where the proleptic year is zero or negative, so
        // those values get a leading minus that the year field itself never prints.
        int era = offsetDateTime.get(ChronoField.ERA);
        return (era == 0 ? "-" : "") + stringValue;
      }
    }
  }

  private static class MsConverter implements MyConverter {
    private final @NotNull Formatter myFormatter;

    /**
     * Always uses the MSSQL boundary resolver, whichever MSSQL-like family was matched, and keeps
     * 6 fraction digits.
     */
    MsConverter(FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator) {
      //noinspection DataFlowIssue
      myFormatter = formatterCreator.newZonedTimestampFormat(DatabaseBoundaryValueResolver.getResolver(Dbms.MSSQL, null), 6, formatsCache, null);
    }

    @Override
    public @NotNull JdbcInjection injection(@NotNull String value) {
      return new JdbcInjection.MsDateTimeOffsetInjection(value);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return myFormatter;
    }
  }

  private static class DefaultConverter implements MyConverter {
    private final @NotNull CompositeFormatter myFormatter;

    /**
     * H2 keeps 9 fraction digits and every other family 6; the resolver comes from the given
     * family.
     */
    private DefaultConverter(@NotNull Dbms dbms,
                             @NotNull FormatsCache formatsCache,
                             @NotNull FormatterCreator formatterCreator) {
      //noinspection DataFlowIssue
      myFormatter = formatterCreator.newZonedTimestampFormat(
        DatabaseBoundaryValueResolver.getResolver(dbms, null),
        dbms.is(Dbms.H2) ? 9 : 6, formatsCache, null);
    }

    @Override
    public @NotNull JdbcInjection injection(@NotNull String value) {
      return new JdbcInjection.DefaultTimestampInjection(value);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return myFormatter;
    }
  }

  private static class PgConverter implements MyConverter {
    /**
     * Nine digits keeps full nanosecond precision when formatting for Postgres-like families,
     * which use the TIMESTAMP_TZ resolver.
     */
    private static final int MAX_FRACTIONS = 9;
    private final @NotNull Formatter myFormatter;

    PgConverter(@NotNull FormatsCache formatsCache, @NotNull FormatterCreator formatterCreator) {
      myFormatter = formatterCreator.newZonedTimestampFormat(DatabaseBoundaryValueResolver.TIMESTAMP_TZ, MAX_FRACTIONS, formatsCache, null);
    }

    @Override
    public @NotNull JdbcInjection injection(@NotNull String timestamp) {
      return new JdbcInjection.DefaultTimestampInjection(timestamp);
    }

    @Override
    public @NotNull Formatter getFormatter() {
      return myFormatter;
    }
  }
}
