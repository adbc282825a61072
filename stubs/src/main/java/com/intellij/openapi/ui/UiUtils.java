// Stand-in for the platform's UI helpers: the placeholder text of a text field with a browse button.
package com.intellij.openapi.ui;

import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.StatusText;

public final class UiUtils {
  public static StatusText getEmptyText(TextFieldWithBrowseButton field) {
    if (field.getTextField() instanceof JBTextField text) return text.getEmptyText();
    throw new IllegalArgumentException("the field's editor has no placeholder text");
  }
}
