// Stand-in for the platform's JBInsets: insets (not scaled here).
package com.intellij.util.ui;

import java.awt.Insets;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) { super(top, left, bottom, right); }

  public static JBInsets emptyInsets() { return new JBInsets(0, 0, 0, 0); }
}
