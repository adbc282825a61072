/*
 * Paintable that breaks an ImageLayer's image into a grid of tiles that fly outward from the
 * center, spin and fade, or that run the motion backwards to assemble the image. create cuts the
 * tiles and gives each one five parameters, indexed by the OFFSET_X to THRESHOLD constants: its
 * offset from the center, a random direction scaled by that offset, and a fade threshold. paint
 * and getBounds both place a tile at center + offset + distance * direction. The distance grows
 * from 0 to 55 as progress goes from 0 to 1, or shrinks when reversed, and callers advance it
 * through setProgress.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Random;

final class TileShatterAnimation implements Paintable {
   private static final int OFFSET_X = 0;
   private static final int OFFSET_Y = 1;
   private static final int DIR_X = 2;
   private static final int DIR_Y = 3;
   private static final int THRESHOLD = 4;
   private static final Random random = new Random();
   /**
    * Area whose center the tiles are placed around; create also uses its half size for each tile's
    * starting offset.
    */
   private final Rectangle bounds;
   private final BufferedImage[] images;
   private final double[][] tileParams;
   private final boolean reverse;
   /**
    * The distance and alpha formulas assume a value from 0 to 1.
    */
   private double progress;

   TileShatterAnimation(Rectangle bounds, BufferedImage[] images, double[][] tileParams, boolean reverse) {
      this.bounds = bounds;
      this.images = images;
      this.tileParams = tileParams;
      this.reverse = reverse;
      this.progress = 0.0D;
   }

   public double getProgress() {
      return this.progress;
   }

   public void setProgress(double progress) {
      this.progress = progress;
   }

   public void paint(Graphics2D g) {
      boolean altPath = NodeFigure.altPath;
      double centerX = this.bounds.getCenterX();
      double centerY = this.bounds.getCenterY();
      // Example: progress 0.4 gives a distance of 22 forward, or 33 when reversed.
      double distance = 55.0D * (this.reverse ? 1.0D - this.progress : this.progress);
      int index = 0;

      while(index < this.images.length) {
         // Example: offset -40 and direction -0.5 at distance 22 put the tile at center - 51.
         int x = (int)(centerX + (distance * this.tileParams[index][2] + this.tileParams[index][0]));
         int y = (int)(centerY + (distance * this.tileParams[index][3] + this.tileParams[index][1]));
         // The transform and composite are saved per tile and restored below, so rotation and
         // alpha do not build up across tiles.
         AffineTransform transform = g.getTransform();
         // Each tile turns about its own center by 0.035 radians per unit of distance, about 1.9
         // radians at full distance.
         g.rotate(0.035D * distance, (double)x + (double)this.images[index].getWidth() * 0.5D, (double)y + (double)this.images[index].getHeight() * 0.5D);
         Composite composite = g.getComposite();
         // tiles fade out once the progress passes their threshold
         fade: {
            if (!this.reverse) {
               if (!(this.progress >= this.tileParams[index][4])) {
                  break fade;
               }

               // Forward, using rule 3 (SRC_OVER): alpha falls from 1 at the threshold to 0 at
               // progress 1. For example, threshold 0.8 and progress 0.9 give 0.5.
               g.setComposite(AlphaComposite.getInstance(3, 1.0D > this.tileParams[index][4] ? (float)((1.0D - this.progress) / (1.0D - this.tileParams[index][4])) : 0.0F));
               if (!altPath) {
                  break fade;
               }
            }

            // Reverse: alpha rises from 0 at progress 0 to 1 at the threshold. For example,
            // threshold 0.4 and progress 0.1 give 0.25.
            if (this.progress <= this.tileParams[index][4]) {
               g.setComposite(AlphaComposite.getInstance(3, 0.0D < this.tileParams[index][4] ? (float)(this.progress / this.tileParams[index][4]) : 1.0F));
            }
         }

         g.drawImage(this.images[index], x, y, null);
         g.setComposite(composite);
         g.setTransform(transform);
         ++index;
         if (altPath) {
            break;
         }
      }

   }

   /**
    * Builds a rectangle that starts at the origin and widens to cover each tile's position,
    * shifted by 10 pixels, plus its image size.
    */
   public Rectangle getBounds() {
      boolean altPath = NodeFigure.altPath;
      Rectangle result = new Rectangle();
      double centerX = this.bounds.getCenterX();
      double centerY = this.bounds.getCenterY();
      double distance = 55.0D * (this.reverse ? 1.0D - this.progress : this.progress);
      int index = 0;

      while(index < this.images.length) {
         int x = (int)(centerX + (distance * this.tileParams[index][2] + this.tileParams[index][0])) + 10;
         int y = (int)(centerY + (distance * this.tileParams[index][3] + this.tileParams[index][1])) + 10;
         if (x < result.x) {
            result.width += result.x - x;
            result.x = x;
         }

         if (y < result.y) {
            result.height += result.y - y;
            result.y = y;
         }

         int edge;
         // Pushes the right and bottom edges out when a tile extends past them.
         if ((edge = x + this.images[index].getWidth()) > result.x + result.width) {
            result.width += edge - result.x - result.width;
         }

         if ((edge = y + this.images[index].getHeight()) > result.y + result.height) {
            result.height += edge - result.y - result.height;
         }

         ++index;
         if (altPath) {
            break;
         }
      }

      return result;
   }

   /**
    * tileCount is per side, so a count of 4 gives 16 tiles.
    */
   static TileShatterAnimation create(ImageLayer layer, Rectangle bounds, int tileCount, boolean reverse) {
      boolean altPath = NodeFigure.altPath;
      int width = layer.width();
      int height = layer.height();
      int tiles = tileCount;

      // halve the tile count until every tile is at least one pixel wide and high
      do {
         int dividend;
         int divisor;
         // Example: width 3 with 4 tiles gives 3/4 = 0, so tiles becomes 2. Width 100 and height
         // 50 with 4 tiles give non-zero quotients, so the loop ends.
         if (0 != width / tiles) {
            dividend = 0;
            divisor = height / tiles;
            if (!altPath) {
               if (dividend != divisor) {
                  break;
               }

               dividend = tiles;
               divisor = 2;
            }
         } else {
            dividend = tiles;
            divisor = 2;
         }

         tiles = dividend / divisor;
      } while(!altPath);

      // Remainder pixels go one each to the first columns and rows. For example, width 10 in 3
      // columns gives widths 4, 3 and 3.
      int widthRemainder = width % tiles;
      int tileWidth = width / tiles;
      int heightRemainder = height % tiles;
      int tileHeight = height / tiles;
      double halfWidth = 0.5D * bounds.getWidth();
      double halfHeight = 0.5D * bounds.getHeight();
      BufferedImage[] images = new BufferedImage[tiles * tiles];
      double[][] params = new double[images.length][5];
      BufferedImage image = ImageLayer.getImage(layer);
      int y = 0;
      int row = 0;

      rows: while(row < tiles) {
         int rowHeight = row < heightRemainder ? tileHeight + 1 : tileHeight;
         int x = 0;
         int column = 0;

         while(true) {
            int base;
            int step;
            if (column < tiles) {
               base = column;
               step = widthRemainder;
               if (!altPath) {
                  int columnWidth = base < step ? tileWidth + 1 : tileWidth;
                  int index = row * tiles + column;
                  // getSubimage shares pixel data with the layer's image instead of copying it.
                  images[index] = image.getSubimage(x, y, columnWidth, rowHeight);
                  // Offsets are measured from the center of the animation bounds, not from the
                  // image's own center.
                  params[index][0] = (double)x - halfWidth;
                  params[index][1] = (double)y - halfHeight;
                  int axis = 0;
                  int flag;

                  while(true) {
                     if (axis < 2) {
                        // The direction keeps the offset's sign and is a random fraction of its
                        // size, so tiles farther from the center can fly farther.
                        params[index][axis + 2] = random.nextDouble() * params[index][axis];
                        double offset = params[index][axis];
                        flag = 0.0D > offset ? 1 : (0.0D == offset ? 0 : -1);
                        if (altPath) {
                           break;
                        }

                        // a tile on the centre line gets a random direction
                        if (flag == 0) {
                           params[index][axis + 2] = random.nextBoolean() ? 1.0D : -1.0D;
                        }

                        ++axis;
                        if (!altPath) {
                           continue;
                        }
                     }

                     // The threshold is random in [0, 0.5). Forward animations flip it into (0.5,
                     // 1], so tiles start fading in the second half. Reverse animations keep it,
                     // so tiles finish appearing within the first half.
                     params[index][4] = random.nextDouble() * 0.5D;
                     flag = reverse ? 1 : 0;
                     break;
                  }

                  if (flag == 0) {
                     params[index][4] = 1.0D - params[index][4];
                  }

                  x += columnWidth;
                  ++column;
                  if (!altPath) {
                     continue;
                  }

                  base = y;
                  step = rowHeight;
               }
            } else {
               base = y;
               step = rowHeight;
            }

            // The next row starts directly below this one.
            y = base + step;
            ++row;
            if (altPath) {
               break;
            }

            continue rows;
         }

         break;
      }

      return new TileShatterAnimation(bounds, images, params, reverse);
   }

   /**
    * Euclidean length of (dx, dy); for example, (3, 4) gives 5.
    */
   static double hypot(double dx, double dy) {
      return Math.sqrt(dx * dx + dy * dy);
   }
}
