// Stand-in for the platform's ComboboxWithBrowseButton: a combo box with a "..." button beside it.
package com.intellij.ui;

import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.ComponentWithBrowseButton;

public class ComboboxWithBrowseButton extends ComponentWithBrowseButton<ComboBox<Object>> {
  public ComboboxWithBrowseButton(ComboBox<Object> comboBox) { super(comboBox, null); }

  public ComboBox<Object> getComboBox() { return getChildComponent(); }
}
