// Stand-in for the platform's AnimatedIcon: the busy spinner (a still icon in the stand-in).
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class AnimatedIcon implements Icon {
  /** Client property: the component lets the icon animate inside its renderer. */
  public static final String ANIMATION_IN_RENDERER_ALLOWED = "AnimatedIcon.animationInRendererAllowed";

  @Override public void paintIcon(Component c, Graphics g, int x, int y) { g.drawOval(x + 2, y + 2, 12, 12); }

  @Override public int getIconWidth() { return 16; }

  @Override public int getIconHeight() { return 16; }

  public static class Default extends AnimatedIcon {
    public static final Default INSTANCE = new Default();

    @Override public String toString() { return "busy"; }
  }
}
