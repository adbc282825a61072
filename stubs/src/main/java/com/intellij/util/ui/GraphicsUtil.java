// Stand-in for the platform's GraphicsUtil: rendering hints.
package com.intellij.util.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public final class GraphicsUtil {
  private GraphicsUtil() { }

  public static void setupAntialiasing(Graphics g) {
    if (g instanceof Graphics2D g2) {
      // Always on here; the platform follows the desktop's font hints.
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }
  }
}
