// Stand-in for the platform's TableSpeedSearch: typing in a table selects the first row whose cells start with the
// typed letters.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.JTable;

public final class TableSpeedSearch {
  private final StringBuilder myTyped = new StringBuilder();

  private TableSpeedSearch(JTable table) {
    table.addKeyListener(new KeyAdapter() {
      @Override public void keyTyped(KeyEvent e) {
        // The typed text resets only on a control character and must be a lowercase prefix of a
        // cell; the platform's speed search shows a popup and matches more loosely.
        if (Character.isISOControl(e.getKeyChar())) { myTyped.setLength(0); return; }
        myTyped.append(e.getKeyChar());
        String prefix = myTyped.toString().toLowerCase();
        for (int row = 0; row < table.getRowCount(); row++) {
          for (int column = 0; column < table.getColumnCount(); column++) {
            Object value = table.getValueAt(row, column);
            if (value != null && value.toString().toLowerCase().startsWith(prefix)) {
              table.setRowSelectionInterval(row, row);
              return;
            }
          }
        }
      }
    });
  }

  public static TableSpeedSearch installOn(JTable table) { return new TableSpeedSearch(table); }
}
