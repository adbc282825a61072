// Stand-in for the platform's toolbar button of an action.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;

public class ActionButton extends JComponent {
  private final AnAction myAction;

  public ActionButton(AnAction action) { myAction = action; }

  public AnAction getAction() { return myAction; }
}
