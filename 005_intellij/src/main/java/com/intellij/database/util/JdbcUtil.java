package com.intellij.database.util;

import org.jetbrains.annotations.Nullable;

import java.sql.Types;
import java.util.Locale;
import java.util.Map;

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
      case "varchar", "character varying", "nvarchar", "varchar2", "nvarchar2", "string" -> java.sql.Types.VARCHAR;
      case "text", "clob", "nclob", "ntext", "longtext", "mediumtext" -> java.sql.Types.CLOB;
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

  public static boolean isFloat(@Nullable String className) {
    return "java.lang.Float".equals(className) || "float".equals(className);
  }

  public static boolean isDouble(@Nullable String className) {
    return "java.lang.Double".equals(className) || "double".equals(className);
  }

  public static boolean isBigDecimal(@Nullable String className) {
    return "java.math.BigDecimal".equals(className);
  }

  private static final Map<String, Integer> TYPES_BY_NAME = Map.ofEntries(
    Map.entry("bit", Types.BIT), Map.entry("boolean", Types.BOOLEAN), Map.entry("bool", Types.BOOLEAN),
    Map.entry("tinyint", Types.TINYINT), Map.entry("smallint", Types.SMALLINT), Map.entry("int2", Types.SMALLINT),
    Map.entry("int", Types.INTEGER), Map.entry("integer", Types.INTEGER), Map.entry("int4", Types.INTEGER), Map.entry("serial", Types.INTEGER),
    Map.entry("bigint", Types.BIGINT), Map.entry("int8", Types.BIGINT), Map.entry("bigserial", Types.BIGINT),
    Map.entry("real", Types.REAL), Map.entry("float4", Types.REAL), Map.entry("float", Types.FLOAT),
    Map.entry("double", Types.DOUBLE), Map.entry("double precision", Types.DOUBLE), Map.entry("float8", Types.DOUBLE),
    Map.entry("numeric", Types.NUMERIC), Map.entry("decimal", Types.DECIMAL), Map.entry("number", Types.NUMERIC),
    Map.entry("char", Types.CHAR), Map.entry("character", Types.CHAR), Map.entry("nchar", Types.NCHAR),
    Map.entry("varchar", Types.VARCHAR), Map.entry("character varying", Types.VARCHAR), Map.entry("varchar2", Types.VARCHAR),
    Map.entry("nvarchar", Types.NVARCHAR), Map.entry("text", Types.VARCHAR), Map.entry("clob", Types.CLOB), Map.entry("nclob", Types.NCLOB),
    Map.entry("date", Types.DATE), Map.entry("time", Types.TIME), Map.entry("timetz", Types.TIME_WITH_TIMEZONE),
    Map.entry("time with time zone", Types.TIME_WITH_TIMEZONE), Map.entry("datetime", Types.TIMESTAMP), Map.entry("timestamp", Types.TIMESTAMP),
    Map.entry("timestamptz", Types.TIMESTAMP_WITH_TIMEZONE), Map.entry("timestamp with time zone", Types.TIMESTAMP_WITH_TIMEZONE),
    Map.entry("binary", Types.BINARY), Map.entry("varbinary", Types.VARBINARY), Map.entry("bytea", Types.BINARY), Map.entry("blob", Types.BLOB),
    Map.entry("array", Types.ARRAY), Map.entry("xml", Types.SQLXML));

  /** The JDBC type of a type's name (its size, if any, left out; case ignored), {@link Types#OTHER} when the name is no standard type. */
  public static int guessJdbcTypeByName(@Nullable String typeName) {
    if (typeName == null) return Types.OTHER;
    String name = typeName.trim().toLowerCase(Locale.ROOT);
    int paren = name.indexOf('(');
    int close = paren < 0 ? -1 : name.indexOf(')', paren);
    if (paren >= 0) name = (name.substring(0, paren) + (close < 0 ? "" : name.substring(close + 1))).trim().replaceAll("\\s+", " ");
    Integer type = TYPES_BY_NAME.get(name);
    return type != null ? type : Types.OTHER;
  }
}
