// Stand-in for the platform's JBTextField: a Swing text field with a text shown while it is empty.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.JTextField;

public class JBTextField extends JTextField implements com.intellij.util.ui.ComponentWithEmptyText {
  private final StatusText myEmptyText = new StatusText();

  public JBTextField() { }

  public JBTextField(String text) { super(text); }

  public JBTextField(int columns) { super(columns); }

  public StatusText getEmptyText() { return myEmptyText; }
}
