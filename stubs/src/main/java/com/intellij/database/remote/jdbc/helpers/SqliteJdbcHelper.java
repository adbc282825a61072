// Stand-in for the SQLite driver side's JdbcHelper: the size the driver reports for a column declared without one.
package com.intellij.database.remote.jdbc.helpers;

public class SqliteJdbcHelper extends JdbcHelper {
  /** The size (and decimal digits) the driver reports for a type declared with none: INTEGER is INTEGER(2000000000) to it. */
  private static final int NO_SIZE = 2000000000;

  /** A column keeps the size its declaration gives; one declared without a size has none. */
  @Override
  public void adjustType(Type type) {
    if (type.length != NO_SIZE) return;
    type.length = -1;
    type.scale = 0;
  }
}
