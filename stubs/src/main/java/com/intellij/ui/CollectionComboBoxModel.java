// Stand-in for the platform's CollectionComboBoxModel: a combo box model over a list, with a selection.
package com.intellij.ui;

import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class CollectionComboBoxModel<T> extends DefaultComboBoxModel<T> {
  public CollectionComboBoxModel(List<T> items) { this(items, items.isEmpty() ? null : items.get(0)); }

  public CollectionComboBoxModel(List<T> items, T selection) {
    for (T item : items) addElement(item);
    setSelectedItem(selection);
  }

  /** Replaces the items; the selection is kept when it is still among them. */
  public void add(int index, T item) { insertElementAt(item, index); }

  public void replaceAll(List<? extends T> items) {
    Object selected = getSelectedItem();
    removeAllElements();
    for (T item : items) addElement(item);
    if (selected != null && items.contains(selected)) setSelectedItem(selected);
  }
}
