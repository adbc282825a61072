// Stand-in for the platform's LayeredIcon: icons painted on top of each other.
package com.intellij.ui;

import javax.swing.Icon;
import java.awt.Component;
import java.awt.Graphics;

public class LayeredIcon implements Icon {
  private final Icon[] layers;

  private final int[] hShifts;
  private final int[] vShifts;

  public LayeredIcon(int layerCount) { layers = new Icon[layerCount]; hShifts = new int[layerCount]; vShifts = new int[layerCount]; }

  public LayeredIcon(Icon... icons) { layers = icons.clone(); hShifts = new int[icons.length]; vShifts = new int[icons.length]; }

  public void setIcon(Icon icon, int layer) { layers[layer] = icon; }

  public void setIcon(Icon icon, int layer, int hShift, int vShift) { layers[layer] = icon; hShifts[layer] = hShift; vShifts[layer] = vShift; }

  public Icon[] getAllLayers() { return layers.clone(); }

  @Override public void paintIcon(Component c, Graphics g, int x, int y) {
    for (int l = 0; l < layers.length; l++) if (layers[l] != null) layers[l].paintIcon(c, g, x + hShifts[l], y + vShifts[l]);
  }

  @Override public int getIconWidth() { int w = 0; for (int l = 0; l < layers.length; l++) if (layers[l] != null) w = Math.max(w, hShifts[l] + layers[l].getIconWidth()); return w; }

  @Override public int getIconHeight() { int h = 0; for (int l = 0; l < layers.length; l++) if (layers[l] != null) h = Math.max(h, vShifts[l] + layers[l].getIconHeight()); return h; }
}
