// Stand-in for the JDBA library's RowLayout: how one row of a JDBC result becomes a value of type R.
package com.intellij.database.remote.jdba.core;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class RowLayout<R> {
  private final Class<R> myRowClass;

  protected RowLayout(Class<R> rowClass) { myRowClass = rowClass; }

  /** The class of the values this layout makes. */
  public Class<R> getRowClass() { return myRowClass; }

  /** The value of the result set's current row. */
  public abstract R read(ResultSet rs) throws SQLException;
}
