/*
 * Layer that paints a fixed image in place of its delegate, centered on the delegate's current
 * center, while fast painting still goes to the delegate. Each getBounds call recomputes the
 * image's top-left corner from that center.
 */
package app.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImageLayer implements Layer {
   private final Layer delegate;
   private final BufferedImage image;
   private final Rectangle bounds;
   private final diagram.common.PointSource centerOffset;
   private diagram.common.PointSource center;

   ImageLayer(Layer delegate, BufferedImage image, Rectangle area) {
      this.delegate = delegate;
      this.image = image;
      this.bounds = new Rectangle(area.x, area.y, area.width, area.height);
      // Half the area's size. Example: a 200x100 area whose center is at (300,300) is drawn from
      // (200,250).
      this.centerOffset = diagram.common.Points.create(0.5D * area.getWidth(), 0.5D * area.getHeight());
      this.center = new LayerCenter(delegate);
   }

   int width() {
      return this.bounds.width;
   }

   int height() {
      return this.bounds.height;
   }

   public void paint(Graphics2D g) {
      // Called for its side effect of moving bounds to the current center before drawing.
      this.getBounds();
      g.drawImage(this.image, this.bounds.x, this.bounds.y, null);
   }

   public void paintFast(Graphics2D g) {
      this.delegate.paintFast(g);
   }

   public Rectangle getBounds() {
      this.bounds.x = (int)(this.center.getX() - this.centerOffset.getX());
      this.bounds.y = (int)(this.center.getY() - this.centerOffset.getY());
      return this.bounds;
   }

   static BufferedImage getImage(ImageLayer layer) {
      return layer.image;
   }
}
