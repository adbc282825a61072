// Stand-in for the data grid plug-in's LogicalType: the kind of value a column's type holds, as the grid treats it.
package com.intellij.database.data.types;

public enum LogicalType {
  TEXT, CLOB, TEXT_UUID, UUID, JSON, XML,
  BOOLEAN, FIXED_POINT_NUMBER, SINGLE_PRECISION, DOUBLE_PRECISION,
  DATE, TIME, TIMESTAMP, TIME_WITH_TIMEZONE, TIMESTAMP_WITH_TIMEZONE,
  GRAPHIC, BINARY, GEOMETRY, UNKNOWN;

  /** Whether values of the type are character text. */
  public static boolean isText(LogicalType type) {
    return type == TEXT || type == CLOB || type == TEXT_UUID;
  }

  /** How well values of the type FROM suit this type: 2 the same type, 1 both text, else 0. */
  public int getSuitability(LogicalType from) {
    return this == from ? 2 : isText(this) && isText(from) ? 1 : 0;
  }
}
