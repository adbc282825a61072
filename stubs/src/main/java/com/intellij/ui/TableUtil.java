// Stand-in for the platform's TableUtil: keeps a table's selected row in view.
package com.intellij.ui;

import javax.swing.JTable;

public final class TableUtil {
  private TableUtil() { }

  /** Lays the table's scroll pane out again after its rows changed. */
  public static void updateScroller(JTable table) {
    table.revalidate();
    table.repaint();
  }

  public static void scrollSelectionToVisible(JTable table) {
    int row = table.getSelectedRow();
    if (row >= 0) table.scrollRectToVisible(table.getCellRect(row, 0, true));
  }
}
