// Stand-in for the platform's FixedComboBoxEditor: the text field an editable combo box edits in.
package com.intellij.openapi.ui;

import com.intellij.ui.components.JBTextField;

import java.awt.Component;
import java.awt.event.ActionListener;
import javax.swing.ComboBoxEditor;

public class FixedComboBoxEditor implements ComboBoxEditor {
  private final JBTextField myField = new JBTextField();

  public JBTextField getField() { return myField; }

  @Override public Component getEditorComponent() { return myField; }

  @Override public void setItem(Object anObject) { myField.setText(anObject == null ? "" : anObject.toString()); }

  @Override public Object getItem() { return myField.getText(); }

  @Override public void selectAll() { myField.selectAll(); }

  @Override public void addActionListener(ActionListener l) { myField.addActionListener(l); }

  @Override public void removeActionListener(ActionListener l) { myField.removeActionListener(l); }
}
