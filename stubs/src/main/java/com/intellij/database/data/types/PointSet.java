// Stand-in for the data grid plug-in's PointSet: the conversion points of one kind of value, held as values of one Java class; the grid's converters convert between such sets.
package com.intellij.database.data.types;

import com.intellij.database.remote.jdbc.GeoWrapper;

import java.time.temporal.TemporalAccessor;
import java.util.List;

public class PointSet<T> {
  public static final PointSet<String> TEXT = new PointSet<>("TEXT", String.class, ConversionPoint.TEXT, ConversionPoint.CHAR,
    ConversionPoint.NCHAR, ConversionPoint.VARCHAR, ConversionPoint.NVARCHAR, ConversionPoint.NTEXT, ConversionPoint.CLOB);
  public static final PointSet<String> NUMBER_RANGE = rangeOf("NUMBER RANGE");
  public static final PointSet<String> DATE_RANGE = rangeOf("DATE RANGE");
  public static final PointSet<String> TIMESTAMP_RANGE = rangeOf("TIMESTAMP RANGE");
  public static final PointSet<GeoWrapper> GEOMETRY = new PointSet<>("GEOMETRY", GeoWrapper.class, ConversionPoint.GEOMETRY_GEOWRAPPER);
  public static final PointSet<TemporalAccessor> TEMPORAL_TIME = new PointSet<>("TEMPORAL TIME", TemporalAccessor.class,
    new ConversionPoint<>("TEMPORAL TIME", LogicalType.TIME, TemporalAccessor.class));
  public static final PointSet<TemporalAccessor> TEMPORAL_TIMESTAMP = new PointSet<>("TEMPORAL TIMESTAMP", TemporalAccessor.class,
    new ConversionPoint<>("TEMPORAL TIMESTAMP", LogicalType.TIMESTAMP, TemporalAccessor.class));

  private final String myName;
  private final List<ConversionPoint<?>> myPoints;

  public PointSet(String name, Class<T> valueClass, ConversionPoint<?>... points) {
    myName = name;
    myPoints = List.of(points);
  }

  /** A range's text ("[1,5)"), a point of its own. */
  private static PointSet<String> rangeOf(String name) {
    return new PointSet<>(name, String.class, new ConversionPoint<>(name, LogicalType.TEXT, String.class));
  }

  /** Whether the point is one of the set's, whatever class its values come in. */
  public boolean contains(ConversionPoint<?> point) {
    for (ConversionPoint<?> p : myPoints) {
      if (p.toString().equals(point.toString()) && p.getLogicalType() == point.getLogicalType()) return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return myName;
  }
}
