// Stand-in for the platform's JBEmptyBorder: an empty border (unscaled here).
package com.intellij.util.ui;

import javax.swing.border.EmptyBorder;
import java.awt.Insets;

public class JBEmptyBorder extends EmptyBorder {
  public JBEmptyBorder(int top, int left, int bottom, int right) { super(top, left, bottom, right); }

  public JBEmptyBorder(Insets insets) { super(insets); }

  public JBEmptyBorder(int offset) { super(offset, offset, offset, offset); }
}
