// Stand-in for the platform's IdeBorderFactory: titled borders of settings groups.
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class IdeBorderFactory {
  private IdeBorderFactory() { }

  public static Border createTitledBorder(String title, boolean hasIndent) { return BorderFactory.createTitledBorder(title); }

  /** A one-pixel line on the sides given as SideBorder flags. */
  public static Border createEmptyBorder(java.awt.Insets insets) { return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right); }

  public static Border createBorder(int borders) { return BorderFactory.createEtchedBorder(); }

  /** The line on all sides. */
  public static Border createBorder() { return BorderFactory.createEtchedBorder(); }
}
