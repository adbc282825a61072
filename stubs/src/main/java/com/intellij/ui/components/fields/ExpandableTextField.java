// Stand-in for the platform's ExpandableTextField: a text field whose long text can be expanded (a plain field here).
package com.intellij.ui.components.fields;

public class ExpandableTextField extends ExtendableTextField {
  public ExpandableTextField() { }
}
