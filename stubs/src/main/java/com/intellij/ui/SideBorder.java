// Stand-in for the platform's SideBorder: the side flags of a one-pixel line border.
package com.intellij.ui;

public final class SideBorder {
  public static final int NONE = 0;
  public static final int LEFT = 1;
  public static final int TOP = 2;
  public static final int RIGHT = 4;
  public static final int BOTTOM = 8;
  public static final int ALL = LEFT | TOP | RIGHT | BOTTOM;

  private SideBorder() { }
}
