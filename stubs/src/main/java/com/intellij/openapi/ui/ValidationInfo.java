// Stand-in for the platform's ValidationInfo: a validation error of a dialog, with the component it is about.
package com.intellij.openapi.ui;

import javax.swing.JComponent;

public final class ValidationInfo {
  public final String message;
  public final JComponent component;

  public ValidationInfo(String message, JComponent component) {
    this.message = message;
    this.component = component;
  }

  @Override public String toString() { return message; }
}
