// Stand-in for the platform's ColoredListCellRenderer: a list cell made of text fragments with attributes.
package com.intellij.ui;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;

public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    clear();
    // The platform's renderer sets selection colours and font before this call; this stub does
    // not.
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }

  protected abstract void customizeCellRenderer(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

  /**
   * The isMainText flag is dropped here; the platform keeps it with the fragment.
   */
  public void append(String fragment, SimpleTextAttributes attributes, boolean isMainText) { append(fragment, attributes); }
}
