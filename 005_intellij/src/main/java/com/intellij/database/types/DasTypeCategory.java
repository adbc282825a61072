package com.intellij.database.types;

import java.sql.Types;
import org.jetbrains.annotations.NotNull;

/**
 * The kind of values a type holds, whatever its name in a given DBMS.
 */
public enum DasTypeCategory {
  UNKNOWN,
  INTEGER,
  REAL,
  STRING,
  BOOLEAN,
  DATE,
  TIME,
  DATE_TIME,
  TIMESTAMP,
  INTERVAL,
  BYTES,
  RECORD,
  REFERENCE;

  /** Whether the category's values are numbers: integers or reals. */
  public boolean isNumber() {
    return this == INTEGER || this == REAL;
  }

  /**
   * @param jdbcType a {@link Types} constant
   */
  public static @NotNull DasTypeCategory findByJdbcType(int jdbcType) {
    switch (jdbcType) {
      case Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT, Types.BIT -> { return INTEGER; }
      case Types.REAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL -> { return REAL; }
      case Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR, Types.CLOB, Types.NCLOB,
        Types.SQLXML -> { return STRING; }
      case Types.BOOLEAN -> { return BOOLEAN; }
      case Types.DATE -> { return DATE; }
      case Types.TIME, Types.TIME_WITH_TIMEZONE -> { return TIME; }
      case Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE -> { return TIMESTAMP; }
      case Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB -> { return BYTES; }
      case Types.STRUCT -> { return RECORD; }
      case Types.REF, Types.REF_CURSOR -> { return REFERENCE; }
      default -> { return UNKNOWN; }
    }
  }
}
