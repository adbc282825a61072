/*
 * Builds grid value formatters tuned to one database family, fixed at construction. Each override
 * replaces a FormatterCreator hook and branches on that family: era-aware date and timestamp
 * formats for PostgreSQL-like and Oracle, a Mongo path that ignores JDBC metadata, and number
 * formats that take float handling, scale and zero padding from JDBC column metadata. The zoned
 * delegates convert between the TimeZonedTime/TimeZonedTimestamp wrappers and java.time values,
 * shifting them to the zone taken from the config. The static calculateScale and supportsEra can
 * be called without an instance.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.extractors.tz.TimeZonedTime;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.run.ui.grid.editors.BoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.CompositeFormatter;
import com.intellij.database.run.ui.grid.editors.DataGridFormattersUtilCore;
import com.intellij.database.run.ui.grid.editors.DatabaseBoundaryValueResolver;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.database.run.ui.grid.editors.Formatter;
import com.intellij.database.run.ui.grid.editors.NumberFormatter;
import com.intellij.database.run.ui.grid.editors.ShortZonedTimestampDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimeDelegate;
import com.intellij.database.run.ui.grid.editors.ZonedTimestampDelegate;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.MathUtil;
import com.intellij.util.ObjectUtils;

import java.sql.Types;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.temporal.TemporalAccessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseFormatterCreator extends FormatterCreator {
  /**
   * Database family that every override below branches on.
   */
  private final @NotNull Dbms myDbms;

  public DatabaseFormatterCreator(@NotNull Dbms dbms) {
    myDbms = dbms;
  }

  @Override
  protected int calculateScale(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    // Delegates to the static overload, so callers without an instance get the same scale.
    return calculateScale(column, myDbms, config);
  }

  @Override
  protected @NotNull BoundaryValueResolver resolver(@Nullable GridColumn column) {
    return DatabaseBoundaryValueResolver.getResolver(myDbms, column);
  }

  @Override
  protected boolean omitEmptyTime(@Nullable GridColumn column) {
    // True only for Oracle, and then only when the column is unknown or its type name is "date" in
    // any case. An Oracle TIMESTAMP column gives false.
    return myDbms.is(Dbms.ORACLE) && (column == null || StringUtil.equalsIgnoreCase("date", column.getTypeName()));
  }

  @Override
  public @NotNull Formatter newDateFormatter(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache) {
    // PostgreSQL-like and Oracle get the era-aware formatter with the column's boundary resolver;
    // every other family uses the base date formatter.
    return (supportsEra(myDbms)
            ? newEraDateFormatter(config, formatsCache, resolver(column))
            : super.newDateFormatter(column, config, formatsCache)
    );
  }

  public static boolean supportsEra(@NotNull Dbms family) {return family.in(Dbms.POSTGRES_LIKE) || family.is(Dbms.ORACLE);}

  @Override
  protected @NotNull NumberFormatter newDecimalFormat(@Nullable GridColumn column, @Nullable ObjectFormatterConfig config) {
    // Mongo returns here, before any JDBC descriptor is read.
    if (myDbms.is(Dbms.MONGO)) return newBigDecimalFormat(config);
    JdbcColumnDescriptor descriptor = ObjectUtils.tryCast(column, JdbcColumnDescriptor.class);
    // A float Java class selects the float format; anything else, including a column without a
    // JDBC descriptor, gets the base decimal format.
    NumberFormatter result = descriptor != null && JdbcUtil.isFloat(descriptor.getJavaClassName())
                             ? super.newFloatFormat(config)
                             : super.newDecimalFormat(column, config);
    int fractionDigits = descriptor != null ? descriptor.getScale() : 0;
    // Parses to BigDecimal only when the column's Java class is BigDecimal.
    result.setParseBigDecimal(descriptor != null && JdbcUtil.isBigDecimal(descriptor.getJavaClassName()));
    // Pads the fraction to the column scale, so 5 in a NUMERIC(10,2) column shows as 5.00.
    // Floating point columns are excluded, and so is H2 DECIMAL with the default size and scale,
    // whose scale of 32767 would otherwise become the minimum.
    result.setMinimumFractionDigits(
      column != null && !DbObjectFormatterUtil.isFloatingPoint(column) && !DbObjectFormatterUtil.isH2DecimalWithUnspecifiedPrecision(column) ? fractionDigits : 0
    );
    // A large cap so that values keep their fraction digits rather than being rounded for display.
    result.setMaximumFractionDigits(340);

    // With the zero-padding attribute and size 5, the value 42 shows as 00042. A size of zero or
    // less adds no padding.
    if (descriptor != null && descriptor.getAttributes().contains(ColumnDescriptor.Attribute.ZERO_PADDING) && descriptor.getSize() > 0) {
      result.setMinimumIntegerDigits(descriptor.getSize());
    }
    return result;
  }

  @Override
  protected @NotNull Formatter newIntrinsicTimestampFormat(
    @Nullable GridColumn column,
    int scale,
    @NotNull BoundaryValueResolver resolver,
    @Nullable ObjectFormatterConfig config, @NotNull FormatsCache formatsCache
  ) {
    // The era check runs first. Mongo then gets a date format with time, and all other families
    // get the base format, which receives the scale and resolver.
    return supportsEra(myDbms)
           ? newEraTimestampFormat(column, config, formatsCache)
           : myDbms.is(Dbms.MONGO)
             ? newDateFormatWithTime(column, config, formatsCache)
             : super.newIntrinsicTimestampFormat(column, scale, resolver, config, formatsCache);
  }

  @Override
  protected @NotNull ZonedTimeDelegate<?> newZonedTimeDelegate(@Nullable ObjectFormatterConfig config) {
    // For display, the TimeZonedTime is shifted to the config zone. Parsed values are shifted to
    // the same zone. Any other value type throws IllegalArgumentException.
    return new ZonedTimeDelegate<Object>() {
      @Override
      protected TemporalAccessor toTemporalAccessor(@NotNull Object value) {
        if (value instanceof TimeZonedTime) return DataGridFormattersUtilCore.adjustOffset(((TimeZonedTime)value).getValue(), DataGridFormattersUtilCore.getZoneId(config));
        throw new IllegalArgumentException("Value must be of type TimeZonedTime");
      }

      @Override
      protected TimeZonedTime createFromTemporal(@NotNull TemporalAccessor value) {
        return new TimeZonedTime(DataGridFormattersUtilCore.adjustOffset(OffsetTime.from(value), DataGridFormattersUtilCore.getZoneId(config)));
      }
    };
  }

  @Override
  public @NotNull CompositeFormatter newZonedTimestampFormat(
    @NotNull BoundaryValueResolver resolver,
    int scale,
    @NotNull FormatsCache formatsCache,
    @Nullable ObjectFormatterConfig config
  ) {
    // Unlike the time and short timestamp delegates, no zone is applied: the value's own offset is
    // kept in both directions.
    return newZonedTimestampFormat(new ZonedTimestampDelegate<TimeZonedTimestamp>() {
                                     @Override
                                     protected OffsetDateTime toTemporalAccessor(@NotNull Object value) {
                                       if (value instanceof TimeZonedTimestamp) return ((TimeZonedTimestamp)value).getValue();
                                       throw new IllegalArgumentException("Value must be type of TimeZonedTimestamp");
                                     }

                                     @Override
                                     protected TimeZonedTimestamp createFromTemporal(@NotNull OffsetDateTime value) {
                                       return new TimeZonedTimestamp(value);
                                     }
                                   }, resolver, scale, config
    );
  }

  @Override
  protected @NotNull ShortZonedTimestampDelegate<?> newShortZonedTimestampDelegate(@Nullable ObjectFormatterConfig config) {
    // Shows the timestamp in the config zone, and builds parsed values as OffsetDateTime in that
    // zone.
    return new ShortZonedTimestampDelegate<TimeZonedTimestamp>() {
      @Override
      protected TemporalAccessor toTemporalAccessor(@NotNull Object value) {
        if (value instanceof TimeZonedTimestamp) return DataGridFormattersUtilCore.adjustTimeZone(((TimeZonedTimestamp)value).getValue(), DataGridFormattersUtilCore.getZoneId(config));
        throw new IllegalArgumentException("Value must be of type TimeZonedTimestamp");
      }

      @Override
      protected TimeZonedTimestamp createFromTemporal(@NotNull TemporalAccessor value) {
        return new TimeZonedTimestamp(DataGridFormattersUtilCore.toOffsetDateTime(value, DataGridFormattersUtilCore.getZoneId(config)));
      }
    };
  }

  /**
   * Returns the number of fractional-second digits, always between 0 and 9. Any column that is not
   * a DataConsumer.Column gives 0.
   */
  public static int calculateScale(@Nullable GridColumn column, @NotNull Dbms dbms, @Nullable ObjectFormatterConfig config) {
    if (!(column instanceof DataConsumer.Column)) return 0;

    int scale = ((DataConsumer.Column)column).getScale();
    String typeName = StringUtil.notNullize(column.getTypeName());
    // Since && binds tighter than ||, the "TIME" name check applies only to HSQLDB. Snowflake and
    // PostgreSQL TIME columns get 0 whatever their type name.
    if ((dbms.isSnowflake() || dbms.isPostgres() || dbms.isHsqldb() && typeName.equals("TIME")) && column.getType() == Types.TIME) return 0;
    if (dbms.isMysql() && column.getType() == Types.TIMESTAMP
        && (StringUtil.equalsIgnoreCase("datetime", typeName) || StringUtil.equalsIgnoreCase("timestamp", typeName))) {
      // fractional digits are whatever the column size has beyond the plain date-time part
      scale = ((DataConsumer.Column)column).getSize() - 20;
      // For example, size 23 gives scale 3, and size 19 gives -1, which the clamp below turns into
      // 0.
      boolean isNormalize = config != null && config.getMode() == ObjectFormatterMode.NORMALIZE;
      // In normalize mode Aurora and MariaDB keep at least one digit, so size 19 gives 1 instead
      // of -1.
      if(isNormalize && (dbms == Dbms.MYSQL_AURORA || dbms == Dbms.MARIA)) {
        scale = Math.max(scale, 1);
      }
    }
    // SQLite and Presto-like families always get three digits. Exasol gets three only when the
    // steps above left 0.
    if (dbms.isSqlite() || dbms.in(Dbms.PRESTO_LIKE) || scale == 0 && dbms.isExasol()) scale = 3;
    // Bounds the result, for example -1 becomes 0 and 12 becomes 9.
    return MathUtil.clamp(scale, 0, 9);
  }

  @Override
  public @NotNull Formatter newGeoWrapperFormatter(GridColumn column, ObjectFormatter formatter) {
    return new GeoWrapperFormatter(myDbms, column, formatter);
  }
}
