// Stand-in for the platform's Breadcrumbs: a row of crumbs painted as text, each in the font type its attributes give.
package com.intellij.ui.components.breadcrumbs;

import com.intellij.openapi.editor.markup.TextAttributes;

import javax.swing.JComponent;
import javax.swing.UIManager;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class Breadcrumbs extends JComponent {
  private static final String SEPARATOR = "  >  ";
  private final List<Crumb> myCrumbs = new ArrayList<>();

  public void setCrumbs(Iterable<? extends Crumb> crumbs) {
    myCrumbs.clear();
    crumbs.forEach(myCrumbs::add);
    revalidate();
    repaint();
  }

  protected TextAttributes getAttributes(Crumb crumb) { return null; }

  private Font font(Crumb crumb) {
    Font base = getFont() != null ? getFont() : UIManager.getFont("Label.font");
    TextAttributes attributes = getAttributes(crumb);
    // Only the font type of the attributes is used; colours, effects and crumb icons, which the
    // platform's breadcrumbs paint, are ignored.
    return base.deriveFont(attributes == null ? Font.PLAIN : attributes.getFontType());
  }

  @Override public Dimension getPreferredSize() {
    int width = 0;
    for (Crumb crumb : myCrumbs) width += getFontMetrics(font(crumb)).stringWidth(crumb.getText() + SEPARATOR);
    return new Dimension(width, getFontMetrics(font(null)).getHeight() + 4);
  }

  @Override protected void paintComponent(Graphics g) {
    int x = 0;
    for (Crumb crumb : myCrumbs) {
      g.setFont(font(crumb));
      g.drawString(crumb.getText(), x, g.getFontMetrics().getAscent() + 2);
      x += g.getFontMetrics().stringWidth(crumb.getText() + SEPARATOR);
    }
  }
}
