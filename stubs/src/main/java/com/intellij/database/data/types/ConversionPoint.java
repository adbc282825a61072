// Stand-in for the data grid plug-in's ConversionPoint: a kind of cell value (a name, its logical type and its Java class) between which the grid converts values.
package com.intellij.database.data.types;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

/**
 * Names the cell-value kinds the grid converts between, each with a logical type and a Java class
 * for its values; several points share both and differ only by name.
 */
public class ConversionPoint<T> {
  public static final ConversionPoint<Number> NUMBER = new ConversionPoint<>("NUMBER", LogicalType.FIXED_POINT_NUMBER, Number.class);
  public static final ConversionPoint<BigInteger> UNSIGNED_NUMBER = new ConversionPoint<>("UNSIGNED NUMBER", LogicalType.FIXED_POINT_NUMBER, BigInteger.class);
  public static final ConversionPoint<Number> SERIAL_NUMBER = new ConversionPoint<>("SERIAL NUMBER", LogicalType.FIXED_POINT_NUMBER, Number.class);
  public static final ConversionPoint<BigDecimal> BIG_DECIMAL = new ConversionPoint<>("BIG DECIMAL", LogicalType.FIXED_POINT_NUMBER, BigDecimal.class);
  public static final ConversionPoint<BigDecimal> MONEY = new ConversionPoint<>("MONEY", LogicalType.FIXED_POINT_NUMBER, BigDecimal.class);
  public static final ConversionPoint<Float> SINGLE_PRECISION = new ConversionPoint<>("SINGLE PRECISION", LogicalType.SINGLE_PRECISION, Float.class);
  public static final ConversionPoint<Double> DOUBLE_PRECISION = new ConversionPoint<>("DOUBLE PRECISION", LogicalType.DOUBLE_PRECISION, Double.class);
  public static final ConversionPoint<String> TEXT = new ConversionPoint<>("TEXT", LogicalType.TEXT, String.class);
  public static final ConversionPoint<String> CHAR = new ConversionPoint<>("CHAR", LogicalType.TEXT, String.class);
  public static final ConversionPoint<String> NCHAR = new ConversionPoint<>("NCHAR", LogicalType.TEXT, String.class);
  public static final ConversionPoint<String> VARCHAR = new ConversionPoint<>("VARCHAR", LogicalType.TEXT, String.class);
  public static final ConversionPoint<String> NVARCHAR = new ConversionPoint<>("NVARCHAR", LogicalType.TEXT, String.class);
  public static final ConversionPoint<String> NTEXT = new ConversionPoint<>("NTEXT", LogicalType.CLOB, String.class);
  public static final ConversionPoint<String> CLOB = new ConversionPoint<>("CLOB", LogicalType.CLOB, String.class);
  public static final ConversionPoint<String> UUID_TEXT = new ConversionPoint<>("UUID TEXT", LogicalType.TEXT_UUID, String.class);
  public static final ConversionPoint<String> JSON = new ConversionPoint<>("JSON", LogicalType.JSON, String.class);
  public static final ConversionPoint<String> XML = new ConversionPoint<>("XML", LogicalType.XML, String.class);
  public static final ConversionPoint<Boolean> BOOLEAN = new ConversionPoint<>("BOOLEAN", LogicalType.BOOLEAN, Boolean.class);
  public static final ConversionPoint<java.sql.Date> DATE = new ConversionPoint<>("DATE", LogicalType.DATE, java.sql.Date.class);
  public static final ConversionPoint<java.sql.Time> TIME = new ConversionPoint<>("TIME", LogicalType.TIME, java.sql.Time.class);
  public static final ConversionPoint<java.sql.Timestamp> TIMESTAMP = new ConversionPoint<>("TIMESTAMP", LogicalType.TIMESTAMP, java.sql.Timestamp.class);
  public static final ConversionPoint<byte[]> BINARY = new ConversionPoint<>("BINARY", LogicalType.BINARY, byte[].class);
  public static final ConversionPoint<byte[]> VARBINARY = new ConversionPoint<>("VARBINARY", LogicalType.BINARY, byte[].class);
  public static final ConversionPoint<byte[]> BLOB = new ConversionPoint<>("BLOB", LogicalType.BINARY, byte[].class);
  public static final ConversionPoint<byte[]> GRAPHIC = new ConversionPoint<>("GRAPHIC", LogicalType.GRAPHIC, byte[].class);
  public static final ConversionPoint<Object> GEOMETRY_GEOWRAPPER = new ConversionPoint<>("GEOMETRY", LogicalType.GEOMETRY, Object.class);
  public static final ConversionPoint<Object> UNKNOWN = new ConversionPoint<>("UNKNOWN", LogicalType.UNKNOWN, Object.class);

  private final String myName;
  private final LogicalType myLogicalType;
  private final Class<T> myValueClass;

  public ConversionPoint(String name, LogicalType logicalType, Class<T> valueClass) {
    myName = name;
    myLogicalType = logicalType;
    myValueClass = valueClass;
  }

  public LogicalType getLogicalType() {
    return myLogicalType;
  }

  public Class<T> getObjectClass() {
    return myValueClass;
  }

  /** The same point for values of another class. */
  public <C> ConversionPoint<C> withClass(Class<C> valueClass) {
    // The copy is unequal to this point whenever the class changes; for example,
    // NUMBER.withClass(Long.class) does not equal NUMBER, because Long.class is not Number.class.
    return new ConversionPoint<>(myName, myLogicalType, valueClass);
  }

  @Override
  public boolean equals(Object o) {
    // Classes compare by identity and names by text, so CHAR and TEXT differ even though both hold
    // String values of TEXT type.
    return o instanceof ConversionPoint<?> p && myName.equals(p.myName) && myLogicalType == p.myLogicalType && myValueClass == p.myValueClass;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myName, myLogicalType, myValueClass);
  }

  @Override
  public String toString() {
    return myName;
  }
}
