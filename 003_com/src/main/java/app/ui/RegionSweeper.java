/*
 * Sweep-line pass over node boxes of a LayoutGraph that hands each overlap it finds to a subclass
 * through fillRegion. computeRegions turns each node whose box meets the clip into a start event
 * and an end event and sorts them. It then walks the events in order, reading and updating a
 * SweepTree bounded by two sentinel entries.
 */
package app.ui;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.NodeBounds;
import app.util.IntUtil;
import app.util.SweepNode;
import app.util.SweepTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

abstract class RegionSweeper {

    public void computeRegions(LayoutGraph glG, Collection nodes, Rectangle2D clip, boolean isX) {
      ArrayList events = new ArrayList(nodes.size() * 2);

      // create event list; an early stop skips the sorting
      collect:
      {
        for (Iterator iter = nodes.iterator(); iter.hasNext();) {
          Node n = (Node) iter.next();
          NodeBounds box = glG.boxOf(n);

          if (Flags.stop) {
            break collect;
          }

          if ((clip == null) || clip.intersects(box.x(), box.y(), box.width(), box.height())) {
            double bx, dx, by, dy;

            // With isX both events come from the box's x extent and carry its y extent; otherwise
            // x and y swap roles.
            if (isX) {
              bx = box.x();
              dx = bx + box.width();
              by = box.y();
              dy = by + box.height();
            } else {
              bx = box.y();
              dx = bx + box.height();
              by = box.x();
              dy = by + box.width();
            }

            events.add(new SweepEvent(bx, n, true, by, dy));   // start event
            events.add(new SweepEvent(dx, n, false, by, dy));  // end event

            if (Flags.stop) {
              break;
            }
          }
        }

        // sort events
        IntUtil.sort(events, null);
      }

      // init sweep
      SweepTree tree = new SweepTree();
      // The sentinels carry a null node, so the walk below never calls fillRegion for them.
      tree.add(new SweepEntry(-Double.MAX_VALUE, null, null));
      tree.add(new SweepEntry(Double.MAX_VALUE, null, null));

      // process events
      sweep:
      for (Iterator iter = events.iterator(); iter.hasNext();) {
        SweepEvent evt = (SweepEvent) iter.next();
        SweepEntry key = new SweepEntry(evt.coordinate, evt.node, null);
        SweepNode firstE = tree.find(key);

        if (evt.isStart) // start event
          {
          // report the regions overlapped by the event's range
          SweepNode curE = firstE;

          // Every exit from this walk except the final Flags.stop break moves on to the next
          // event, so the insertion below runs for end events, and for a start event only after
          // that break.
          while (true) {
            if (curE == null) {
              continue sweep;
            }

            double curCoordinate = ((SweepEntry) curE.value()).coordinate;
            int lastCmp = curCoordinate < evt.end ? -1 : (curCoordinate == evt.end ? 0 : 1);

            if (Flags.stop) {
              if (lastCmp == 0) {
                return;
              }
              continue sweep;
            }

            if (lastCmp >= 0) {
              continue sweep;
            }

            SweepEntry curEntry = (SweepEntry) curE.value();
            Node prev = curEntry.node;

            if (prev != null) {
              // Example: with evt.coordinate 10, evt.end 50 and entries at 0 (node A), 30 (node B)
              // and 60, this reports A over 10 to 30 and B over 30 to 50, then stops at 60.
              double r1 = Math.max(evt.coordinate, curEntry.coordinate);
              double r2 = Math.min(evt.end, ((SweepEntry) curE.next().value()).coordinate);

              fillRegion(evt.node, curEntry.node, isX, r1, r2);
            }

            curE = curE.next();

            if (Flags.stop) {
              break;
            }
          }
        }

        // insert the event's range into the sweep tree
        SweepNode startE = firstE;
        firstE = tree.find(new SweepEntry(evt.end, evt.node, null));

        // The node of the entry found for evt.end is read before the start is inserted, and the
        // new end entry takes it over.
        Node xfirst = ((SweepEntry) firstE.value()).node;
        SweepNode xStartE = tree.insert(startE, key);

        if (startE == firstE) {
          firstE = xStartE;
        }

        SweepNode xEndE = tree.insert(firstE, new SweepEntry(evt.end, xfirst, null));

        if (xStartE.next() != xEndE) {
          tree.link(xStartE.next(), xEndE.previous());

          if (Flags.stop) {
            return;
          }
        }
      }

    }

  /**
   * Receives the event's node as top, the node of the overlapped entry as bottom, and the clipped
   * range as left and right.
   */
  protected abstract void fillRegion(Node top, Node bottom, boolean isX, double left, double right);
}
