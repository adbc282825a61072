// Stand-in for the platform's ContextHelpLabel: a help mark whose tool tip holds the help text.
package com.intellij.ui;

import javax.swing.JLabel;

public final class ContextHelpLabel extends JLabel {
  private ContextHelpLabel(String description) {
    super("?");
    setToolTipText(description);
  }

  public static ContextHelpLabel create(String description) { return new ContextHelpLabel(description); }
}
