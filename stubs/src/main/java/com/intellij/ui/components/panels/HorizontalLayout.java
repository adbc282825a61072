// Stand-in for the platform's HorizontalLayout: a row with a gap, the component added as LEFT at the left edge, the one
// added as RIGHT at the right edge and a CENTER one between (a border layout's west, east and centre).
package com.intellij.ui.components.panels;

import java.awt.BorderLayout;

public final class HorizontalLayout extends BorderLayout {
  public static final String LEFT = BorderLayout.WEST;
  public static final String RIGHT = BorderLayout.EAST;
  public static final String CENTER = BorderLayout.CENTER;

  public HorizontalLayout(int gap, int alignment) {
    super(gap, 0);
  }
}
