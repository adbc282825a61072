// Stand-in for the data grid plug-in's GridUtilCore: the texts an error is shown with.
package com.intellij.database.datagrid;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class GridUtilCore {
  private GridUtilCore() { }

  /** The error's message, or its class's name when it has none. */
  public static String getMessage(Throwable t) {
    String message = t.getMessage();
    return message == null || message.isBlank() ? t.getClass().getName() : message.trim();
  }

  /** The messages of the error and of its causes, each once, a line each. */
  public static String getLongMessage(Throwable t) {
    List<String> lines = new ArrayList<>();
    for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
      String message = getMessage(c);
      if (!lines.contains(message)) lines.add(message);
    }
    return String.join("\n", lines);
  }

  /** "[SQLSTATE] " for a database error that has a state, else nothing. */
  public static String getMessagePrefix(Throwable t) {
    String state = t instanceof SQLException e ? e.getSQLState() : null;
    return state == null || state.isEmpty() ? "" : "[" + state + "] ";
  }

  /** Whether the column is the row-address pseudo-column (ROWID) rather than a column of the table. */
  public static boolean isRowId(GridColumn column) {
    return "ROWID".equalsIgnoreCase(column.getTypeName());
  }
}
