// Stand-in for the platform's ComboboxSpeedSearch: typing in a combo box selects the first item whose text contains
// what was typed (the typed text restarts after a pause).
package com.intellij.ui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public final class ComboboxSpeedSearch implements JComboBox.KeySelectionManager {
  private final StringBuilder myTyped = new StringBuilder();
  private long myLastKeyTime;

  private ComboboxSpeedSearch() { }

  public static ComboboxSpeedSearch installOn(JComboBox<?> comboBox) {
    ComboboxSpeedSearch search = new ComboboxSpeedSearch();
    comboBox.setKeySelectionManager(search);
    return search;
  }

  @Override
  public int selectionForKey(char key, ComboBoxModel<?> model) {
    long now = System.currentTimeMillis();
    if (now - myLastKeyTime > 1000) myTyped.setLength(0);
    myLastKeyTime = now;
    myTyped.append(Character.toLowerCase(key));
    for (int i = 0; i < model.getSize(); i++) {
      Object item = model.getElementAt(i);
      if (item != null && item.toString().toLowerCase().contains(myTyped)) return i;
    }
    return -1;
  }
}
