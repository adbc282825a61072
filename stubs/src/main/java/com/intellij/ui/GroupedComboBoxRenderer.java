// Stand-in for the platform's GroupedComboBoxRenderer: draws a combo box's items as styled text, with a titled
// separator above the items that start a group.
package com.intellij.ui;

import com.intellij.openapi.ui.popup.ListSeparator;

import java.awt.BorderLayout;
import java.awt.Component;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public abstract class GroupedComboBoxRenderer<T> implements ListCellRenderer<T> {
  private final JComboBox<T> myComboBox;

  public GroupedComboBoxRenderer(JComboBox<T> comboBox) { myComboBox = comboBox; }

  public ListSeparator separatorFor(T value) { return null; }

  public String getText(T item) { return String.valueOf(item); }

  public void customize(SimpleColoredComponent item, T value, int index, boolean isSelected, boolean cellHasFocus) {
    item.append(getText(value));
  }

  @Override public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
    SimpleColoredComponent text = new SimpleColoredComponent();
    JLabel label = new JLabel();
    if (value != null) {
      customize(text, value, index, isSelected, cellHasFocus);
      // Only the plain text and the icon reach a JLabel, so the styles appended in customize are
      // lost; the platform's renderer draws them styled.
      label.setText(text.getCharSequence());
      label.setIcon(text.getIcon());
    }
    ListSeparator separator = value == null || index < 0 ? null : separatorFor(value);
    if (separator == null) return label;
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("— " + separator.getText() + " —"), BorderLayout.NORTH);
    panel.add(label, BorderLayout.CENTER);
    return panel;
  }
}
