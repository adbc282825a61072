// Stand-in for the platform's JBColor: a colour with a light and a dark variant (the light one is shown).
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor RED = new JBColor(Color.red, new Color(255, 100, 100));
  public static final JBColor BLUE = new JBColor(Color.blue, new Color(89, 158, 255));
  public static final JBColor GREEN = new JBColor(Color.green, new Color(98, 150, 85));
  public static final JBColor YELLOW = new JBColor(Color.yellow, new Color(138, 138, 0));
  public static final JBColor ORANGE = new JBColor(Color.orange, new Color(159, 107, 0));
  public static final JBColor PINK = new JBColor(Color.pink, new Color(255, 175, 175));
  public static final JBColor BLACK = new JBColor(Color.black, Color.white);
  public static final JBColor WHITE = new JBColor(Color.white, Color.black);

  private final Color dark;

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), regular.getAlpha() != 255);
    this.dark = dark;
  }

  public JBColor(int rgb, int darkRgb) {
    this(new Color(rgb), new Color(darkRgb));
  }

  /** A colour the platform asks [func] for each time it is drawn (it follows the theme); here once, as it is made. */
  public JBColor(java.util.function.Supplier<? extends Color> func) {
    this(func.get(), func.get() instanceof JBColor color ? color.getDarkVariant() : func.get());
  }

  public Color getDarkVariant() { return dark; }

  /** The colour of borders. */
  public static Color border() { return new JBColor(0xD1D1D1, 0x323232); }

  /** The theme's colour of that name; no theme defines one here, so the default. */
  public static Color namedColor(String propertyName, Color defaultColor) { return defaultColor; }
}
