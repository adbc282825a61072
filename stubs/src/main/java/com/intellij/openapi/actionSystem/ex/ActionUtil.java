// Stand-in for the platform's ActionUtil: presentation client-property keys.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.util.Key;

import javax.swing.Icon;

public final class ActionUtil {
  private ActionUtil() { }

  public static final Key<Icon> SECONDARY_ICON = Key.create("SECONDARY_ICON");
  public static final Key<String> SECONDARY_TEXT = Key.create("SECONDARY_TEXT");
  public static final Key<Boolean> HIDE_DROPDOWN_ICON = Key.create("HIDE_DROPDOWN_ICON");
}
