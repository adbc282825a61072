// Stand-in for the platform's JBFont: a font of the UI (no scaling here).
package com.intellij.util.ui;

import javax.swing.plaf.FontUIResource;
import java.awt.Font;

public class JBFont extends FontUIResource {
  private JBFont(Font font) { super(font); }

  /**
   * A fixed font here; the platform uses the Look and Feel's label font.
   */
  public static JBFont label() { return new JBFont(new Font(Font.DIALOG, Font.PLAIN, 13)); }

  public JBFont asBold() { return new JBFont(deriveFont(Font.BOLD)); }

  @Override public JBFont deriveFont(float size) { return new JBFont(super.deriveFont(size)); }

  public JBFont asPlain() { return new JBFont(deriveFont(Font.PLAIN)); }

  public static JBFont create(Font font, boolean tryToScale) {
    return font instanceof JBFont jbFont ? jbFont : new JBFont(font);
  }
}
