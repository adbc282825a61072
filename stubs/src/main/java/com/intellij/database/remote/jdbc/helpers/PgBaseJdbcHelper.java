// Stand-in for the PostgreSQL driver side's JdbcHelper: the types whose values compare with the "same as" operator `~=`, as they have no plain equality, and the type modifiers the driver's column sizes stand for.
package com.intellij.database.remote.jdbc.helpers;

import java.util.Locale;
import java.util.Set;

public class PgBaseJdbcHelper extends JdbcHelper {
  /** PostgreSQL's geometric types with the `~=` operator: point and polygon have no `=`, and box's and circle's `=` compares areas. */
  private static final Set<String> SAME_AS_TYPES = Set.of("point", "box", "polygon", "circle");

  public static boolean isCustomOperatorType(String typeName) {
    return typeName != null && SAME_AS_TYPES.contains(typeName.toLowerCase(Locale.ROOT));
  }

  /** The types that take a length: the driver reports an unbounded one as the largest int. */
  private static final Set<String> LENGTH_TYPES = Set.of("varchar", "bpchar", "bit", "varbit");
  /** The types that take a precision of fractional seconds, which the driver reports as the decimal digits (6 when none is declared). */
  private static final Set<String> SECONDS_TYPES = Set.of("time", "timetz", "timestamp", "timestamptz", "interval");

  /** The driver reports a timestamptz column as a plain TIMESTAMP; its type name tells the zone. */
  @Override
  public boolean isZonedTimestampColumn(String typeName, int type) {
    return "timestamptz".equalsIgnoreCase(typeName) || super.isZonedTimestampColumn(typeName, type);
  }

  /**
   * The driver reports a size for every type (its precision or display width, e.g. 10 for int4); only a type modifier
   * the column declares stays: a length, a numeric's precision and scale, a time's fractional digits. An array keeps
   * its element's.
   */
  @Override
  public void adjustType(Type type) {
    if (type.typeName == null) return;
    String name = type.typeName.toLowerCase(Locale.ROOT);
    if (name.startsWith("_")) name = name.substring(1);
    if (LENGTH_TYPES.contains(name) && type.length != Integer.MAX_VALUE) return;
    if (name.equals("numeric") && type.length > 0) return;
    boolean seconds = SECONDS_TYPES.contains(name) && type.scale != 6;
    type.length = seconds ? type.scale : -1;
    type.scale = 0;
  }
}
