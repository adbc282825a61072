// Stand-in for the platform's JBUIScale: sizes scaled for the screen (no scaling here).
package com.intellij.ui.scale;

public final class JBUIScale {
  private JBUIScale() { }

  public static int scale(int size) { return size; }

  /** Whether the user's scale is above one: never here. */
  public static boolean isUsrHiDPI() { return false; }
}
