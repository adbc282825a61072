// Stand-in for the platform's UIBundle: the platform's own UI messages.
package com.intellij.ui;

import com.intellij.DynamicBundle;

public final class UIBundle extends DynamicBundle {
  private static final UIBundle INSTANCE = new UIBundle();

  private UIBundle() { super("messages.UIBundle"); }

  public static String message(String key, Object... params) { return INSTANCE.getMessage(key, params); }
}
