// Stand-in for the platform's ScrollPaneFactory.
package com.intellij.ui;

import javax.swing.JScrollPane;
import java.awt.Component;

public final class ScrollPaneFactory {
  private ScrollPaneFactory() { }

  /**
   * A plain Swing JScrollPane here; the platform returns a JBScrollPane.
   */
  public static JScrollPane createScrollPane(Component view) { return new JScrollPane(view); }

  public static JScrollPane createScrollPane(Component view, int vsbPolicy, int hsbPolicy) { return new JScrollPane(view, vsbPolicy, hsbPolicy); }
}
