// Stand-in for the platform's TextFieldWithHistoryWithBrowseButton: a history text field with a "..." button.
package com.intellij.ui;

import com.intellij.openapi.ui.ComponentWithBrowseButton;

public class TextFieldWithHistoryWithBrowseButton extends ComponentWithBrowseButton<TextFieldWithHistory> {
  public TextFieldWithHistoryWithBrowseButton() { super(new TextFieldWithHistory(), null); }

  public String getText() { return getChildComponent().getText(); }

  public void setText(String text) { getChildComponent().setText(text); }
}
