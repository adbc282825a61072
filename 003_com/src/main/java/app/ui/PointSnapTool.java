/*
 * Snap tool that converts each mouse position to world coordinates through the Viewport, asks the
 * PointFinder for a snapped point, and moves there only when one is found.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
   * The point snap tool.
   **/
  final class PointSnapTool extends SnapToolBase {

    private final Viewport owner;
    private final PointFinder pointFinder;

    PointSnapTool(Viewport owner, PointFinder pointFinder, JComponent canvas) {
      super(owner, canvas);
      this.owner = owner;

      this.pointFinder = pointFinder;
    }

    @Override
    public void moveToPoint(MouseEvent e, int modifiers) {
      // do snap search
      Rectangle2D.Double bounds = new Rectangle2D.Double();
      pointFinder.getBounds(bounds);

      // compute world coordinates
      double wx = owner.toWorldX(e.getX());
      double wy = owner.toWorldY(e.getY());
      Point pt = new Point();

      // snap point
      if (pointFinder.find(getComponent(), wx, wy, pt)) {
        super.moveTo(getComponent(), e, pt.x, pt.y, modifiers);
      }
    }

    @Override
    public Cursor getToolCursor() {
      // The tool shows the cursor the component already has.
      return getComponent().getCursor();
    }

  }
