/*
 * Overlay that draws a grid of small crosses around each snap item of a SnapContext, shifted by
 * the mouse position relative to the context's origin. paint and getBounds walk the same item list
 * and compute the same displaced centre, so the reported rectangle covers the painted crosses.
 * With gridRadius fixed at 1, each item gets a 3 by 3 grid.
 */
package app.ui;

import app.geom.Point2;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

class CrossMarkerPainter implements Overlay {

    // Parameters

    private static final double MARKER_GAP_X = 15;
    private static final double MARKER_GAP_Y = 15;
    // Members
    private final SnapContext context;
    private final Point2 mouseCoordinates;
    /**
     * Crosses are drawn at offsets from -gridRadius to gridRadius on both axes, giving (2 *
     * gridRadius + 1) squared crosses per item.
     */
    private int gridRadius;
    /**
     * Half length of each cross arm in pixels; getBounds pads its rectangle by this amount as
     * well.
     */
    private int armLength;
    private float strokeWidth;

    /**
     * Creates a new cross marker painter
     **/
    CrossMarkerPainter(SnapContext context, Point2 mouseCoordinates) {
      this.context = context;
      this.mouseCoordinates = mouseCoordinates;

      gridRadius = 1;
      armLength = 3;
      strokeWidth = 2;
    }

    @Override
    public void paint(Graphics2D g) {
      Stroke oldStroke = g.getStroke();
      g.setStroke(new BasicStroke(strokeWidth));

      for (int j = 0; j < SnapContext.points(context).size(); j++) {
        SnapItem item = (SnapItem) SnapContext.points(context).get(j);
        Point2 displacedPoint = item.offsetFrom(mouseCoordinates.x - SnapContext.origin(context).x,
            mouseCoordinates.y - SnapContext.origin(context).y);

        double x = displacedPoint.getX();
        double y = displacedPoint.getY();
        // Spacing between neighbouring crosses: for an item 40 wide, dx = 20 + 15 = 35, so the
        // crosses sit at x - 35, x and x + 35.
        double dx = item.width() / 2.0 + MARKER_GAP_X;
        double dy = item.height() / 2.0 + MARKER_GAP_Y;

        if (Flags.stop) {
          break;
        }
        for (int i = -gridRadius; i <= gridRadius; i++) {
          int x1 = (int) (x + dx * i);

          if (Flags.stop) {
            break;
          }
          for (int k = -gridRadius; k <= gridRadius; k++) {
            int y1 = (int) (y + dy * k);

            g.drawLine(x1, y1 - armLength, x1, y1 + armLength);
            g.drawLine(x1 - armLength, y1, x1 + armLength, y1);

            if (Flags.stop) {
              break;
            }
          }
          if (Flags.stop) {
            break;
          }
        }
        if (Flags.stop) {
          break;
        }
      }

      // The previous stroke is restored even when Flags.stop ends the loops early.
      g.setStroke(oldStroke);
    }

    @Override
    public Rectangle getBounds() {
      Rectangle res = new Rectangle();

      for (int j = 0; j < SnapContext.points(context).size(); j++) {
        SnapItem item = (SnapItem) SnapContext.points(context).get(j);
        Point2 displacedPoint = item.offsetFrom(mouseCoordinates.x - SnapContext.origin(context).x,
            mouseCoordinates.y - SnapContext.origin(context).y);

        // For an item 40 wide at displaced x 100: x = 100 - 20 - 15 = 65 and w = 40 + 30 + 6 = 76;
        // after shifting and growing by armLength the rectangle spans 59 to 141, which holds the
        // outer arms from 62 to 138.
        int x = (int) (displacedPoint.getX() - gridRadius * item.width() / 2.0 - MARKER_GAP_X);
        int y = (int) (displacedPoint.getY() - gridRadius * item.height() / 2.0 - MARKER_GAP_Y);
        int w = (int) (gridRadius * item.width() + 2 * MARKER_GAP_X + 2 * armLength);
        int h = (int) (gridRadius * item.height() + 2 * MARKER_GAP_Y + 2 * armLength);

        Rectangle clipping = new Rectangle(x - armLength, y - armLength, w, h);
        clipping.grow(armLength, armLength);

        if (Flags.stop) {
          break;
        }
        // A new Rectangle is empty, so the first item's rectangle replaces it instead of being
        // unioned with a point at the origin.
        if (res.isEmpty()) {
          res = clipping;

          if (Flags.stop) {
            res = res.union(clipping);
          }
        } else {
          res = res.union(clipping);
        }

        if (Flags.stop) {
          break;
        }
      }

      return res;
    }

  }
