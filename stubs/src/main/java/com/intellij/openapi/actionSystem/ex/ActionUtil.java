// Stand-in for the platform's ActionUtil: presentation client-property keys, and performing an action on a gesture.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.util.Key;

import javax.swing.Icon;

public final class ActionUtil {
  private ActionUtil() { }

  public static final Key<Icon> SECONDARY_ICON = Key.create("SECONDARY_ICON");
  public static final Key<String> SECONDARY_TEXT = Key.create("SECONDARY_TEXT");
  public static final Key<Boolean> HIDE_DROPDOWN_ICON = Key.create("HIDE_DROPDOWN_ICON");

  /** Updates [action] for [event] and performs it when that leaves it enabled. */
  public static void performAction(com.intellij.openapi.actionSystem.AnAction action, com.intellij.openapi.actionSystem.AnActionEvent event) {
    action.update(event);
    if (event.getPresentation().isEnabled()) action.actionPerformed(event);
  }
}
