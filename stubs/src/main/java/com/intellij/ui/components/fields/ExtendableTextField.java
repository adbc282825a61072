// Stand-in for the platform's ExtendableTextField: a text field that may carry extension icons.
package com.intellij.ui.components.fields;

import com.intellij.ui.components.JBTextField;

public class ExtendableTextField extends JBTextField {
  public ExtendableTextField() { }

  public ExtendableTextField(int columns) { super(columns); }
}
