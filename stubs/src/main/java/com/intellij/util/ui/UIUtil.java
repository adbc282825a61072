// Stand-in for the platform's UIUtil: Swing hierarchy helpers.
package com.intellij.util.ui;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class UIUtil {
  private UIUtil() { }

  public static final java.awt.Insets PANEL_REGULAR_INSETS = new java.awt.Insets(8, 12, 8, 12);

  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    Component c = component;
    while (c != null) {
      if (type.isInstance(c)) return type.cast(c);
      c = c.getParent();
    }
    return null;
  }

  public static java.awt.Window getWindow(Component component) {
    return component == null ? null : component instanceof java.awt.Window w ? w : SwingUtilities.getWindowAncestor(component);
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }
}
