/*
 * Supplies PostgreSQL date, timestamp and timestamptz columns, and their range types, with
 * resolvers that tell when a value lies past the supported range and so stands for infinity. The
 * same resolvers also give the JDBC values and display dates used for infinity. getResolver scans
 * the constants in declaration order and returns the first whose family check accepts the Dbms and
 * whose type names contain the column type, ignoring case; otherwise it returns ALWAYS_NULL. The
 * thresholds and sentinel values come from the Infinity holder, and Rules converts supported
 * runtime classes to java.util.Date for getLegacyDate.
 */
package com.intellij.database.run.ui.grid.editors;

import com.intellij.database.Dbms;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.extractors.tz.TimeZonedTimestamp;
import com.intellij.database.remote.jdbc.JdbcInjection;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.ChronoField;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum DatabaseBoundaryValueResolver implements BoundaryValueResolver {
  /**
   * Selected only for Postgres columns typed date or daterange, with infinity written as the
   * literals "infinity" and "-infinity".
   */
  DATE(Date.class, Dbms::isPostgres, Infinity.PG_POSITIVE_INFINITY, Infinity.PG_NEGATIVE_INFINITY, "date", "daterange") {
    @Override
    public @NotNull Object createJdbcPositiveInfinityValue() {
      return Infinity.PG_POSITIVE_INFINITY_DATE;
    }

    @Override
    public @NotNull Object createJdbcNegativeInfinityValue() {
      return Infinity.PG_NEGATIVE_INFINITY_DATE;
    }

    @Override
    public boolean isPositiveInfinity(@NotNull Object object) {
      // Any java.util.Date passes the type test, Timestamp included; the threshold is the epoch
      // millis of the day after PG_MAX_DATE, so a value on that day or later counts as positive
      // infinity.
      return object instanceof java.util.Date dt && dt.getTime() >= Infinity.PG_DATE_MIN_POSITIVE_INFINITY_TIME;
    }

    @Override
    public boolean isNegativeInfinity(@NotNull Object object) {
      return object instanceof java.util.Date dt && dt.getTime() <= Infinity.PG_DATE_MAX_NEGATIVE_INFINITY_TIME;
    }

    @Override
    public @NotNull Date getPresentablePositiveInfinity() {
      return Date.valueOf(Infinity.PG_POSITIVE_INF_DATE);
    }

    @Override
    public @NotNull Date getPresentableNegativeInfinity() {
      return Date.valueOf(Infinity.PG_NEGATIVE_INF_DATE);
    }
  },
  /**
   * Same literals as DATE, but the checks below accept only Timestamp instances and use
   * timestamp-precision thresholds.
   */
  TIMESTAMP(Timestamp.class, Dbms::isPostgres, Infinity.PG_POSITIVE_INFINITY, Infinity.PG_NEGATIVE_INFINITY, "timestamp", "tsrange") {
    @Override
    public @NotNull Object createJdbcPositiveInfinityValue() {
      return Infinity.PG_POSITIVE_INFINITY_TIMESTAMP;
    }

    @Override
    public @NotNull Object createJdbcNegativeInfinityValue() {
      return Infinity.PG_NEGATIVE_INFINITY_TIMESTAMP;
    }

    @Override
    public boolean isPositiveInfinity(@NotNull Object object) {
      // PG_MAX_TIMESTAMP plus one nanosecond rolls over to midnight of the next day, so the
      // threshold is that midnight in millis and any later instant counts.
      return object instanceof Timestamp ts && ts.getTime() >= Infinity.PG_TIMESTAMP_MIN_POSITIVE_INFINITY_TIME;
    }

    @Override
    public boolean isNegativeInfinity(@NotNull Object object) {
      return object instanceof Timestamp ts && ts.getTime() <= Infinity.PG_TIMESTAMP_MAX_NEGATIVE_INFINITY_TIME;
    }

    @Override
    public @NotNull java.util.Date getPresentablePositiveInfinity() {
      return Timestamp.valueOf(Infinity.PG_POSITIVE_INF_TIMESTAMP);
    }

    @Override
    public @NotNull java.util.Date getPresentableNegativeInfinity() {
      return Timestamp.valueOf(Infinity.PG_NEGATIVE_INF_TIMESTAMP);
    }
  },

  TIMESTAMP_TZ(TimeZonedTimestamp.class, Dbms::isPostgres, Infinity.PG_POSITIVE_INFINITY, Infinity.PG_NEGATIVE_INFINITY, "timestamptz",
               "tstzrange") {
    @Override
    public @NotNull Object createJdbcNegativeInfinityValue() {
      return Infinity.PG_NEGATIVE_INFINITY_TIMESTAMP_TZ;
    }

    @Override
    public @NotNull Object createJdbcPositiveInfinityValue() {
      return Infinity.PG_POSITIVE_INFINITY_TIMESTAMP_TZ;
    }

    @Override
    public boolean isPositiveInfinity(@NotNull Object object) {
      // Unlike the Timestamp checks, this uses a strict isAfter against the last valid instant
      // itself, compared in UTC.
      return object instanceof TimeZonedTimestamp t && toLocalDateTime(t).isAfter(Infinity.PG_MAX_TIMESTAMP);
    }

    @Override
    public boolean isNegativeInfinity(@NotNull Object object) {
      return object instanceof TimeZonedTimestamp t && toLocalDateTime(t).isBefore(Infinity.PG_MIN_TIMESTAMP);
    }

    private static @NotNull LocalDateTime toLocalDateTime(@NotNull TimeZonedTimestamp t) {
      // Normalising to UTC makes the offset irrelevant: a value showing PG_MAX_TIMESTAMP at +02:00
      // is two hours earlier in UTC, so it is not infinity.
      return t.getValue().withOffsetSameInstant(ZoneOffset.UTC).toLocalDateTime();
    }

    @Override
    public @NotNull java.util.Date getPresentablePositiveInfinity() {
      // The display value is the first instant past the range, the same one
      // PG_POSITIVE_INFINITY_TIMESTAMP_TZ holds, so the presentable and JDBC forms of infinity
      // agree.
      return Timestamp.valueOf(Infinity.PG_POSITIVE_INF_TIMESTAMP);
    }

    @Override
    public @NotNull java.util.Date getPresentableNegativeInfinity() {
      return Timestamp.valueOf(Infinity.PG_NEGATIVE_INF_TIMESTAMP);
    }
  };

  private final String[] myTypeNames;
  private final Class<?> myObjectClass;
  private final Condition<Dbms> myFamilyChecker;
  private final String myPositiveInfinityString;
  private final String myNegativeInfinityString;

  DatabaseBoundaryValueResolver(@Nullable Class<?> objectClass,
                                @Nullable Condition<Dbms> familyChecker,
                                @Nullable String positiveInfinityString,
                                @Nullable String negativeInfinityString,
                                @NotNull String @NotNull ... typeNames) {
    myObjectClass = objectClass;
    // Stored through notNull, so the family check is never null and never sees a null Dbms.
    myFamilyChecker = notNull(familyChecker);
    myTypeNames = typeNames;
    myPositiveInfinityString = positiveInfinityString;
    myNegativeInfinityString = negativeInfinityString;
  }

  @Override
  public @Nullable String getPositiveInfinityString() {
    return myPositiveInfinityString;
  }

  @Override
  public @Nullable String getNegativeInfinityString() {
    return myNegativeInfinityString;
  }

  @Override
  public @Nullable Class<?> getObjectClass() {
    return myObjectClass;
  }

  public static @NotNull BoundaryValueResolver getResolver(@Nullable Dbms family, @Nullable GridColumn column) {
    for (DatabaseBoundaryValueResolver resolver : values()) {
      // The column type is matched against every alias of this constant, such as "timestamp" or
      // "tsrange" for TIMESTAMP.
      boolean columnTypeEquals = StringUtil.findIgnoreCase(column == null ? null : column.getTypeName(), resolver.myTypeNames);
      // Each constant lists distinct type names, so at most one constant can match a given column.
      if (resolver.myFamilyChecker.value(family) && columnTypeEquals) {
        return resolver;
      }
    }
    // Returned for other databases, unknown columns or unlisted types.
    return BoundaryValueResolver.ALWAYS_NULL;
  }

  public static @Nullable String getInfinityString(@Nullable Dbms family, @Nullable GridColumn column, @NotNull Object object) {
    // The resolver chosen for the family and column decides which literal, if any, the object maps
    // to.
    return getResolver(family, column).getInfinityString(object);
  }

  private static @NotNull Condition<Dbms> notNull(@Nullable Condition<Dbms> condition) {
    // A null condition never matches; a non-null one is skipped when the Dbms is null, so the
    // lambda only ever sees a real family.
    return condition == null ? Conditions.<Dbms>alwaysFalse() : o -> o != null && condition.value(o);
  }

  public @NotNull java.util.Date getLegacyDate(@NotNull Object object) {
    // The lookup uses the object's exact runtime class, so only the four classes keyed in
    // Rules.MAP are found.
    Function<Object, java.util.Date> fun = Rules.MAP.get(object.getClass());
    return fun.fun(object);
  }

  static final class Infinity {
    static final String PG_POSITIVE_INFINITY = "infinity";
    static final String PG_NEGATIVE_INFINITY = "-infinity";

    /**
     * The first and last instants a timestamp may hold; ERA 0 turns year 4713 into 4713 BC.
     */
    static final LocalDateTime PG_MAX_TIMESTAMP = LocalDateTime.of(294276, 12, 31, 23, 59, 59, 999999999);
    static final LocalDateTime PG_MIN_TIMESTAMP = LocalDateTime.of(4713, 1, 1, 0, 0, 0, 0).with(ChronoField.ERA, 0);

    /**
     * One nanosecond outside the range is the first instant treated as infinite on each side.
     */
    static final LocalDateTime PG_POSITIVE_INF_TIMESTAMP = Infinity.PG_MAX_TIMESTAMP.plusNanos(1);
    static final LocalDateTime PG_NEGATIVE_INF_TIMESTAMP = Infinity.PG_MIN_TIMESTAMP.minusNanos(1);

    static final LocalDate PG_MAX_DATE = LocalDate.of(5874897, 12, 31);
    static final LocalDate PG_MIN_DATE = LocalDate.of(4713, 1, 1).with(ChronoField.ERA, 0);

    /**
     * Dates use the same scheme one day outside the range, for example the day after PG_MAX_DATE.
     */
    static final LocalDate PG_POSITIVE_INF_DATE = Infinity.PG_MAX_DATE.plusDays(1);
    static final LocalDate PG_NEGATIVE_INF_DATE = Infinity.PG_MIN_DATE.minusDays(1);

    /**
     * These fixed millisecond values serve as the JDBC forms of infinity for Timestamp and Date;
     * they are used only as given.
     */
    static final long PG_POSITIVE_INFINITY_TIME = 9223372036825200000L;
    static final long PG_NEGATIVE_INFINITY_TIME = -9223372036832400000L;

    /**
     * Static fields initialise in textual order, so these derivations rely on the LocalDateTime
     * and LocalDate constants declared above them.
     */
    static final long PG_TIMESTAMP_MIN_POSITIVE_INFINITY_TIME = Timestamp.valueOf(PG_POSITIVE_INF_TIMESTAMP).getTime();
    static final long PG_TIMESTAMP_MAX_NEGATIVE_INFINITY_TIME = Timestamp.valueOf(PG_NEGATIVE_INF_TIMESTAMP).getTime();

    static final long PG_DATE_MIN_POSITIVE_INFINITY_TIME = Date.valueOf(PG_POSITIVE_INF_DATE).getTime();
    static final long PG_DATE_MAX_NEGATIVE_INFINITY_TIME = Date.valueOf(PG_NEGATIVE_INF_DATE).getTime();

    /**
     * Built from the fixed millisecond constants rather than from the range bounds, so they differ
     * from the presentable values.
     */
    static final Timestamp PG_POSITIVE_INFINITY_TIMESTAMP = new Timestamp(PG_POSITIVE_INFINITY_TIME);
    static final Timestamp PG_NEGATIVE_INFINITY_TIMESTAMP = new Timestamp(PG_NEGATIVE_INFINITY_TIME);

    static final Date PG_POSITIVE_INFINITY_DATE = new Date(PG_POSITIVE_INFINITY_TIME);
    static final Date PG_NEGATIVE_INFINITY_DATE = new Date(PG_NEGATIVE_INFINITY_TIME);

    /**
     * The anonymous subclass overrides injection so the driver receives the literal "infinity"
     * rather than the far-future instant.
     */
    static final TimeZonedTimestamp PG_POSITIVE_INFINITY_TIMESTAMP_TZ = new TimeZonedTimestamp(
      Infinity.PG_POSITIVE_INF_TIMESTAMP.atOffset(ZoneOffset.UTC)) {
      @Override
      public @NotNull JdbcInjection injection(@NotNull Dbms family,
                                              @NotNull FormatsCache formatsCache,
                                              @NotNull FormatterCreator formatterCreator) {
        return new JdbcInjection.DefaultTimestampInjection(PG_POSITIVE_INFINITY);
      }
    };
    /**
     * The mirror case sends the literal "-infinity" for the instant one nanosecond before
     * PG_MIN_TIMESTAMP.
     */
    static final TimeZonedTimestamp PG_NEGATIVE_INFINITY_TIMESTAMP_TZ = new TimeZonedTimestamp(
      Infinity.PG_NEGATIVE_INF_TIMESTAMP.atOffset(ZoneOffset.UTC)) {
      @Override
      public @NotNull JdbcInjection injection(@NotNull Dbms family,
                                              @NotNull FormatsCache formatsCache,
                                              @NotNull FormatterCreator formatterCreator) {
        return new JdbcInjection.DefaultTimestampInjection(PG_NEGATIVE_INFINITY);
      }
    };
  }

  static final class Rules {
    /**
     * Map.of gives an immutable table; the three java.util.Date classes need only a cast, since
     * they already are java.util.Date instances.
     */
    static final Map<Class<?>, Function<Object, java.util.Date>> MAP = Map.of(
      java.util.Date.class, (Function<Object, java.util.Date>)d -> (java.util.Date)d,
      Date.class, (Function<Object, java.util.Date>)d -> (java.util.Date)d,
      Timestamp.class, (Function<Object, java.util.Date>)d -> (java.util.Date)d,
      TimeZonedTimestamp.class, (Function<Object, java.util.Date>)d -> {
        TimeZonedTimestamp ts = (TimeZonedTimestamp)d;
        // The offset is dropped and the local wall-clock time is kept as written, with no
        // conversion to UTC as toLocalDateTime in TIMESTAMP_TZ does.
        return Timestamp.valueOf(ts.getValue().toLocalDateTime());
      }
    );
  }
}
