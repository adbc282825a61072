/*
 * Paintable that fills a rectangle with translucent gray and answers hit tests and bounds from
 * that same rectangle. setRect changes it in place, and getRect returns the live instance to code
 * in the package.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class SelectionOverlay implements Paintable {
   private Rectangle2D.Double rect;
   private Color color;

   private SelectionOverlay() {
      this.rect = new Rectangle2D.Double();
      // An alpha of 100 out of 255 lets the content beneath show through.
      this.color = new Color(100, 100, 100, 100);
   }

   public void setRect(double x, double y, double width, double height) {
      this.rect.setRect(x, y, width, height);
   }

   public void paint(Graphics2D g) {
      // The previous color is restored so later painting is unaffected.
      Color previous = g.getColor();
      g.setColor(this.color);
      g.fill(this.rect);
      g.setColor(previous);
   }

   public boolean containsPoint(double x, double y) {
      return this.rect.contains(x, y);
   }

   public Rectangle getBounds() {
      return this.rect.getBounds();
   }

   SelectionOverlay(OverlayAccess access) {
      this();
   }

   static Rectangle2D.Double getRect(SelectionOverlay overlay) {
      return overlay.rect;
   }
}
