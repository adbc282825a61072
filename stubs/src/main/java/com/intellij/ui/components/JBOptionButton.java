// Stand-in for the platform's button with extra options (the options list is not shown here).
package com.intellij.ui.components;

import javax.swing.Action;
import javax.swing.JButton;

public class JBOptionButton extends JButton {
  private final Action[] myOptions;

  public JBOptionButton(Action action, Action[] options) {
    super(action);
    myOptions = options;
  }

  public Action[] getOptions() { return myOptions; }
}
