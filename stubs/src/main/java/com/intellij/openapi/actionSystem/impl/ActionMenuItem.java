// Stand-in for the platform's menu item of an action.
package com.intellij.openapi.actionSystem.impl;

import javax.swing.JMenuItem;

public class ActionMenuItem extends JMenuItem {
  public ActionMenuItem(String text) { super(text); }
}
