// Stand-in for the database connection layer's JdbcHelper: what a DBMS's driver side knows about identifiers, LIKE escapes and zoned types (registered per DBMS).
package com.intellij.database.remote.jdbc.helpers;

import java.sql.Types;

public class JdbcHelper {
  public enum Case { EXACT, LOWER, UPPER, MIXED }

  /** Where the DBMS takes LIKE predicates. */
  public enum LikeSupport {
    SUPPORTED, NOT_IN_UPDATE, UNSUPPORTED;

    public boolean isSupported(boolean inUpdate) {
      return this == SUPPORTED || this == NOT_IN_UPDATE && !inUpdate;
    }
  }

  /** A data type the driver reports. */
  /** A column's or argument's JDBC type as the driver's metadata gives it. */
  public static class Type {
    public int type;
    public String typeName;
    public String typeSuffix;
    public int length;
    public int scale;
    public boolean nullable;
  }

  /** Mends a type the driver reports wrongly; the generic driver side leaves it as read. */
  public void adjustType(Type type) {
  }

  public LikeSupport getLikeSupport() {
    return LikeSupport.SUPPORTED;
  }

  public boolean supportsEscape() {
    return true;
  }

  public char getEscapeChar() {
    return '\\';
  }

  public boolean supportsIlike() {
    return false;
  }

  public boolean supportsLimitMaxRows() {
    return true;
  }

  /** Escapes the LIKE pattern characters of {@code value} (and the escape character itself) with {@link #getEscapeChar()}. */
  public String escapeSqlRegex(String value, boolean needsEscaping) {
    if (!needsEscaping) return value;
    char escape = getEscapeChar();
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c == '%' || c == '_' || c == escape) sb.append(escape);
      sb.append(c);
    }
    return sb.toString();
  }

  /** How the DBMS stores unquoted identifiers, from the driver's flags. */
  public Case getCaseMode(boolean sensitive, boolean forceLower, boolean forceUpper, boolean asIs) {
    if (forceUpper) return Case.UPPER;
    if (forceLower) return Case.LOWER;
    if (sensitive) return Case.EXACT;
    return asIs ? Case.MIXED : Case.EXACT;
  }

  public boolean isZonedTimeColumn(String typeName, int type) {
    return type == Types.TIME_WITH_TIMEZONE;
  }

  public boolean isZonedTimestampColumn(String typeName, int type) {
    return type == Types.TIMESTAMP_WITH_TIMEZONE;
  }

  /** Whether a column of that type holds times or timestamps with a time zone. */
  public boolean isZonedColumn(String typeName, int type) {
    return isZonedTimeColumn(typeName, type) || isZonedTimestampColumn(typeName, type);
  }

  /** Whether the JDBC type is a timestamp, with or without a time zone. */
  public boolean isTimestamp(int type) {
    return type == Types.TIMESTAMP || type == Types.TIMESTAMP_WITH_TIMEZONE;
  }

  /** The version number in the product version text the server reports; here the text itself, which starts with it. */
  public String parseVersion(String productVersion) {
    return productVersion;
  }
}
