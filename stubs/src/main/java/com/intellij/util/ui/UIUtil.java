// Stand-in for the platform's UIUtil: Swing hierarchy helpers.
package com.intellij.util.ui;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class UIUtil {
  public enum ComponentStyle { LARGE, REGULAR, SMALL, MINI }

  private UIUtil() { }

  public static final java.awt.Insets PANEL_REGULAR_INSETS = new java.awt.Insets(8, 12, 8, 12);

  public static java.awt.Color getLabelTextForeground() { return javax.swing.UIManager.getColor("Label.foreground"); }

  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    Component c = component;
    while (c != null) {
      if (type.isInstance(c)) return type.cast(c);
      c = c.getParent();
    }
    return null;
  }

  /** The first component of the type in the tree under parent (parent included), depth first. */
  public static <T> T findComponentOfType(javax.swing.JComponent parent, Class<T> type) {
    if (parent == null) return null;
    if (type.isInstance(parent)) return type.cast(parent);
    for (Component child : parent.getComponents()) {
      if (child instanceof javax.swing.JComponent c) {
        T found = findComponentOfType(c, type);
        if (found != null) return found;
      }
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
