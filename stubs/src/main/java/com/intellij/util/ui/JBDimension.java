// Stand-in for the platform's JBDimension: a size scaled for the screen (no scaling here).
package com.intellij.util.ui;

import java.awt.Dimension;

public class JBDimension extends Dimension {
  public JBDimension(int width, int height) { super(width, height); }
}
