// Stand-in for the platform's UIUtil: Swing hierarchy helpers.
package com.intellij.util.ui;

import java.awt.Component;

import javax.swing.SwingUtilities;

public final class UIUtil {
  public enum ComponentStyle { LARGE, REGULAR, SMALL, MINI }

  private UIUtil() { }

  /** Whether the screen is a Retina one: never here (no scaling). */
  public static boolean isRetina() { return false; }

  public static final java.awt.Insets PANEL_REGULAR_INSETS = new java.awt.Insets(8, 12, 8, 12);

  public static javax.swing.Icon getErrorIcon() { return javax.swing.UIManager.getIcon("OptionPane.errorIcon"); }

  public static java.awt.Color getLabelTextForeground() { return javax.swing.UIManager.getColor("Label.foreground"); }

  public static java.awt.Color getToolTipForeground() { return javax.swing.UIManager.getColor("ToolTip.foreground"); }

  public static java.awt.Color getMenuItemDisabledForeground() { return javax.swing.UIManager.getColor("MenuItem.disabledForeground"); }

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

  /** Enables or disables the component, and with recursive its children too. */
  public static void setEnabled(Component component, boolean enabled, boolean recursive) {
    component.setEnabled(enabled);
    if (recursive && component instanceof java.awt.Container container) {
      for (Component child : container.getComponents()) setEnabled(child, enabled, true);
    }
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    invokeAndWaitIfNeeded((com.intellij.openapi.util.Computable<Object>)() -> { runnable.run(); return null; });
  }

  public static <T> T invokeAndWaitIfNeeded(com.intellij.openapi.util.Computable<T> computable) {
    if (SwingUtilities.isEventDispatchThread()) return computable.compute();
    java.util.concurrent.atomic.AtomicReference<T> result = new java.util.concurrent.atomic.AtomicReference<>();
    try {
      SwingUtilities.invokeAndWait(() -> result.set(computable.compute()));
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new RuntimeException(e);
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException r) throw r;
      throw new RuntimeException(e.getCause());
    }
    return result.get();
  }

  /** On the event dispatch thread: runs the events queued so far. */
  public static void dispatchAllInvocationEvents() {
    // Off that thread this silently does nothing here; the platform asserts that it runs on it.
    if (!SwingUtilities.isEventDispatchThread()) return;
    java.awt.EventQueue queue = java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
    try {
      while (queue.peekEvent() != null) {
        java.awt.AWTEvent event = queue.getNextEvent();
        // Other events go to their source component here; the platform runs only invocation events
        // and drops the rest.
        if (event instanceof java.awt.ActiveEvent active) active.dispatch();
        else if (event.getSource() instanceof Component c) c.dispatchEvent(event);
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
