// Stand-in for the data grid plug-in's GridUtilCore: the texts an error is shown with, page-size limits, a grid's hook-up.
package com.intellij.database.datagrid;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GridUtilCore {
  protected GridUtilCore() { }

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

  /** Whether a page size or row limit means no limit (the unlimited page size is -1). */
  public static boolean isPageSizeUnlimited(int pageSize) {
    return pageSize <= 0;
  }

  /** The grid's hook-up when it is of the class asked for, else null. */
  public static <T> T getHookUp(CoreGrid<?, ?> grid, Class<T> hookUpClass) {
    Object hookUp = grid == null ? null : grid.getDataHookUp();
    return hookUpClass.isInstance(hookUp) ? hookUpClass.cast(hookUp) : null;
  }
}
