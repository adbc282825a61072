// Stand-in for the data grid plug-in's DataMarkup: the columns and rows that a document hook-up read from the text, and the session its edits of that text go through.
package com.intellij.database.datagrid;

import com.intellij.openapi.util.TextRange;

import java.util.List;

public abstract class DataMarkup {
  public final List<GridColumn> columns;
  public final List<GridRow> rows;

  protected DataMarkup(List<GridColumn> columns, List<GridRow> rows) {
    this.columns = columns;
    this.rows = rows;
  }

  /** The edits of the text that one change of the grid makes; offsets are those of the text the markup was read from. */
  public interface UpdateSession {
    void insert(String text, int offset);

    void delete(TextRange range);

    void replace(TextRange range, String text);

    boolean isValidOffset(int offset);

    char charAt(int offset);
  }
}
