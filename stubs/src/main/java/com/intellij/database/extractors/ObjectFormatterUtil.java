// Stand-in for the data grid plug-in's ObjectFormatterUtil: helpers for values as text and for JDBC type codes.
package com.intellij.database.extractors;

import org.jetbrains.annotations.NotNull;

import java.sql.Types;

public class ObjectFormatterUtil {
  protected ObjectFormatterUtil() { }

  /** Whether a column of that type name and JDBC type holds bits. */
  public static boolean isBit(@org.jetbrains.annotations.Nullable String typeName, int jdbcType) {
    return jdbcType == Types.BIT || "bit".equalsIgnoreCase(typeName) || "varbit".equalsIgnoreCase(typeName) || "bit varying".equalsIgnoreCase(typeName);
  }

  /** Bytes as the grid shows them: as text when shown as text or when they are well-formed text (detected), else as hex. */
  public static @NotNull String toPresentableString(byte @NotNull [] bytes, @org.jetbrains.annotations.Nullable BinaryDisplayType displayType) {
    if (displayType == BinaryDisplayType.TEXT) return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    TextInfo text = TextInfo.tryDetectString(bytes);
    return text != null ? text.text : toHexString(bytes);
  }

  /** The bytes as upper-case hex digits, two a byte. */
  public static @NotNull String toHexString(byte @NotNull [] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)));
      sb.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
    }
    return sb.toString();
  }

  public static boolean isNumberType(int jdbcType) {
    return switch (jdbcType) {
      case Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.FLOAT, Types.REAL, Types.DOUBLE,
           Types.NUMERIC, Types.DECIMAL -> true;
      default -> false;
    };
  }

  public static boolean isStringType(int jdbcType) {
    return switch (jdbcType) {
      case Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR,
           Types.CLOB, Types.NCLOB -> true;
      default -> false;
    };
  }
}
