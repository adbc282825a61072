// Stand-in for the platform's JBUI: insets and borders (unscaled here).
package com.intellij.util.ui;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
  private JBUI() { }

  public static Insets insets(int top, int left, int bottom, int right) { return new Insets(top, left, bottom, right); }

  public static Insets insetsLeft(int left) { return new Insets(0, left, 0, 0); }

  public static Insets insetsBottom(int bottom) { return new Insets(0, 0, bottom, 0); }

  public static Insets emptyInsets() { return new Insets(0, 0, 0, 0); }

  /** Sizes are not scaled here. */
  public static int scale(int size) { return size; }

  public static java.awt.Dimension size(int width, int height) { return new java.awt.Dimension(width, height); }

  public static final class CurrentTheme {
    private CurrentTheme() { }

    public static final class ContextHelp {
      private ContextHelp() { }

      /** The colour of hint texts. */
      public static final java.awt.Color FOREGROUND = java.awt.Color.GRAY;
    }

    public static final class Focus {
      private Focus() { }

      /** The colour that marks a warning, on a focused component or not. */
      public static java.awt.Color warningColor(boolean active) { return java.awt.Color.ORANGE; }
    }

    public static final class RunWidget {
      /**
       * Fixed colours here; the platform takes them from the current theme.
       */
      public static final java.awt.Color RUN_ICON_COLOR = new java.awt.Color(0x5FB865);
      public static final java.awt.Color ICON_COLOR = java.awt.Color.WHITE;
    }
  }

  public static final class Borders {
    private Borders() { }

    public static Border empty() { return BorderFactory.createEmptyBorder(); }

    public static Border emptyLeft(int offset) { return BorderFactory.createEmptyBorder(0, offset, 0, 0); }

    public static Border emptyRight(int offset) { return BorderFactory.createEmptyBorder(0, 0, 0, offset); }

    /** A line of the colour, of the given thickness on each side. */
    public static Border customLine(java.awt.Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static Border empty(int offsets) { return BorderFactory.createEmptyBorder(offsets, offsets, offsets, offsets); }

    public static Border empty(int topAndBottom, int leftAndRight) { return BorderFactory.createEmptyBorder(topAndBottom, leftAndRight, topAndBottom, leftAndRight); }

    public static Border empty(int top, int left, int bottom, int right) { return BorderFactory.createEmptyBorder(top, left, bottom, right); }
  }
}
