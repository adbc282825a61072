package com.intellij.database.util;

import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * What the class name a JDBC driver gives for a column's values tells of them, and the JDBC type a type's name stands for.
 */
public final class JdbcUtil {
  private JdbcUtil() {
  }

  /** The JDBC type ({@link java.sql.Types}) a column of this type name most likely has; {@code OTHER} when the name tells none. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return java.sql.Types.OTHER;
    String name = typeName.trim().toLowerCase(java.util.Locale.ROOT);
    int paren = name.indexOf('(');
    if (paren >= 0) name = name.substring(0, paren).trim();
    return switch (name) {
      case "char", "character", "nchar", "bpchar" -> java.sql.Types.CHAR;
      // PostgreSQL's and SQLite's text, as their drivers give it
      case "varchar", "character varying", "nvarchar", "varchar2", "nvarchar2", "string", "text" -> java.sql.Types.VARCHAR;
      case "clob", "nclob", "ntext", "longtext", "mediumtext" -> java.sql.Types.CLOB;
      case "tinyint" -> java.sql.Types.TINYINT;
      case "smallint", "int2" -> java.sql.Types.SMALLINT;
      case "int", "integer", "int4", "mediumint" -> java.sql.Types.INTEGER;
      case "bigint", "int8" -> java.sql.Types.BIGINT;
      case "decimal", "numeric", "number" -> java.sql.Types.NUMERIC;
      case "real", "float4" -> java.sql.Types.REAL;
      case "float", "double", "double precision", "float8" -> java.sql.Types.DOUBLE;
      case "bit" -> java.sql.Types.BIT;
      case "bool", "boolean" -> java.sql.Types.BOOLEAN;
      case "date" -> java.sql.Types.DATE;
      case "time" -> java.sql.Types.TIME;
      case "timestamp", "datetime" -> java.sql.Types.TIMESTAMP;
      case "timestamptz", "timestamp with time zone" -> java.sql.Types.TIMESTAMP_WITH_TIMEZONE;
      case "binary" -> java.sql.Types.BINARY;
      case "varbinary", "bytea" -> java.sql.Types.VARBINARY;
      case "blob", "longblob", "image" -> java.sql.Types.BLOB;
      default -> java.sql.Types.OTHER;
    };
  }

  /** The name of the JDBC type a column of the data type most likely has ("INTEGER", "VARCHAR"...; "OTHER" when it tells none). */
  public static @NotNull String getJdbcTypeName(@NotNull DataType type) {
    return java.sql.JDBCType.valueOf(guessJdbcTypeByName(type.typeName)).getName();
  }

  public static boolean isFloat(@Nullable String className) {
    return "java.lang.Float".equals(className) || "float".equals(className);
  }

  public static boolean isDouble(@Nullable String className) {
    return "java.lang.Double".equals(className) || "double".equals(className);
  }

  public static boolean isBigDecimal(@Nullable String className) {
    return "java.math.BigDecimal".equals(className);
  }
}
