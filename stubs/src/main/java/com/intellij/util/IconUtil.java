// Stand-in for the platform's IconUtil: an icon drawn at a scale.
package com.intellij.util;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

public final class IconUtil {
  private IconUtil() { }

  /** The icon drawn grey. */
  public static Icon desaturate(Icon icon) {
    return new Icon() {
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        icon.paintIcon(c, g2, 0, 0);
        g2.dispose();
        g.drawImage(javax.swing.GrayFilter.createDisabledImage(image), x, y, null);
      }
      @Override public int getIconWidth() { return icon.getIconWidth(); }
      @Override public int getIconHeight() { return icon.getIconHeight(); }
    };
  }

  /**
   * The ancestor is ignored here, while the platform's IconUtil uses it for the screen scale of
   * the icon.
   */
  public static Icon scale(Icon icon, Component ancestor, float scale) {
    return new Icon() {
      @Override public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D)g.create();
        try {
          g2.translate(x, y);
          g2.scale(scale, scale);
          icon.paintIcon(c, g2, 0, 0);
        }
        finally {
          g2.dispose();
        }
      }

      @Override public int getIconWidth() { return Math.round(icon.getIconWidth() * scale); }

      @Override public int getIconHeight() { return Math.round(icon.getIconHeight() * scale); }
    };
  }
}
