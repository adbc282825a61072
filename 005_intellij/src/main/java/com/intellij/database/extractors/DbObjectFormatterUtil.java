/*
 * Static helpers that classify grid columns by database family, type name, Java class and size,
 * and that convert values: a BitString is rendered as a string of 0 and 1 characters, and LOB,
 * text and image holders are unwrapped to their raw data. The numeric checks decide whether
 * DatabaseFormatterCreator pads fraction digits to the column scale.
 */
package com.intellij.database.extractors;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.SizeProvider;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.remote.jdbc.LobInfo;
import com.intellij.database.remote.jdbc.impl.BitString;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbObjectFormatterUtil extends ObjectFormatterUtil {
  /**
   * This scale and the precision below together mark a DECIMAL column in
   * isH2DecimalWithUnspecifiedPrecision.
   */
  private static final int H2_DEFAULT_SCALE = 32767;
  private static final int H2_DEFAULT_PRECISION = 65535;

  private DbObjectFormatterUtil() { }

  public static boolean isMsHierarchyid(@NotNull Dbms dbms, @Nullable GridColumn column) {
    // The type name must match exactly, case included.
    return dbms.in(Dbms.MSSQL_LIKE) && column != null && "hierarchyid".equals(column.getTypeName());
  }

  public static boolean isClickhouseUInt8Array(@NotNull Dbms dbms,@Nullable GridColumn column) {
    return dbms.is(Dbms.CLICKHOUSE) && column != null && "Array(UInt8)".equals(column.getTypeName());
  }

  public static boolean isHstore(@NotNull GridColumn column) {
    // The Java class name is only available on a DataConsumer.Column, and both it and the type
    // name must match.
    DataConsumer.Column castColumn = ObjectUtils.tryCast(column, DataConsumer.Column.class);
    return castColumn != null &&
           "hstore".equals(column.getTypeName()) &&
           "java.util.Map".equals(castColumn.getJavaClassName());
  }

  public static boolean isPostgresRangeType(@NotNull GridColumn column) {
    // Matches any of the listed range type names, ignoring case.
    return StringUtil.findIgnoreCase(column.getTypeName(),
                                     "int4range", "int8range", "numrange", "tsrange", "tstzrange", "daterange");
  }
  /**
   * Bits are read from the most significant end of each byte: bit j uses mask 0x80 >>> (j % 8) on
   * bytes[j / 8]. Length 3 over byte 0xA0 gives "101".
   */
  public static @NotNull String bitsToString(@NotNull BitString string, @NotNull GridColumn column) {
    long length = string.getLength();
    byte[] bytes = string.getBytes();
    StringBuilder builder = new StringBuilder();
    for (int j = 0; j < length; j++) {
      byte byteValue = bytes[j / 8];
      builder.append((byteValue & 0x80 >>> j % 8) != 0 ? '1' : '0');
    }
    // Leading zeros are stripped only while the string is longer than the column size, so "00101"
    // with size 3 becomes "101". Without a SizeProvider the limit is -1, and every leading zero is
    // removed, so all-zero bits give an empty string.
    int precision = column instanceof SizeProvider ? ((SizeProvider)column).getSize() : -1;
    while (builder.length() > precision && !builder.isEmpty() && builder.charAt(0) == '0') builder.delete(0, 1);
    return builder.toString();
  }

  public static @Nullable Object unwrap(@Nullable Object o) {
    // LOB holders yield their data field, text and image holders yield their bytes, and any other
    // value, null included, is returned unchanged.
    if (o instanceof LobInfo.ClobInfo) return ((LobInfo.ClobInfo) o).data;
    if (o instanceof LobInfo.BlobInfo) return ((LobInfo.BlobInfo) o).data;
    if (o instanceof TextInfo) return ((TextInfo) o).bytes;
    if (o instanceof ImageInfo) return ((ImageInfo) o).bytes;
    return o;
  }

  public static boolean isFloatingPoint(@NotNull GridColumn column) {
    // Only a JdbcColumnDescriptor carries a Java class name, and either a float or a double class
    // counts.
    String className = column instanceof JdbcColumnDescriptor ? ((JdbcColumnDescriptor)column).getJavaClassName() : null ;
    return JdbcUtil.isFloat(className) || JdbcUtil.isDouble(className);
  }

  public static boolean isBitString(@NotNull GridColumn column) {
    // A size above 1 is required, so a single-bit column is not treated as a bit string.
    return column instanceof DataConsumer.Column && ((DataConsumer.Column)column).getSize() > 1 && isBit(column.getTypeName(), column.getType());
  }

  public static boolean isH2DecimalWithUnspecifiedPrecision(@NotNull GridColumn column) {
    return column instanceof DataConsumer.Column &&
           "DECIMAL".equals(column.getTypeName()) &&
           H2_DEFAULT_PRECISION == ((DataConsumer.Column)column).getSize() &&
           H2_DEFAULT_SCALE == ((DataConsumer.Column)column).getScale();
  }

  /**
   * Accepts "1" or "true" and "0" or "false", ignoring case; any other text gives null.
   */
  private static @Nullable Boolean parseBoolean(@NotNull String value) {
    return StringUtil.findIgnoreCase(value, "1", "true")? Boolean.TRUE :
           StringUtil.findIgnoreCase(value, "0", "false")? Boolean.FALSE : null;
  }
}
