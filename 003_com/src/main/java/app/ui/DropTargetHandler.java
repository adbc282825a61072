/*
 * Handles AWT drop-target events for a GraphView, so that a node figure dragged in from elsewhere
 * can be previewed, snapped and dropped. dragEnter stores the world-space entry point in
 * dragOrigin, builds a preview copy of the figure inside the DragPreview graph, and sets up the
 * drop marker and the snapper. dragOver moves that copy by the cursor's displacement from
 * dragOrigin and updates the marker. drop and dragExit call releaseTarget to take the drawables
 * down and end snapping. One RepaintTracker covers the preview, the marker paintable and the snap
 * indicator, so a single mover.repaint() refreshes all of them.
 */
package app.ui;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

class DropTargetHandler implements DropTargetListener {
   /**
    * World coordinates where the drag entered the view; dragOver and drop measure cursor movement
    * from this point.
    */
   private Point2D.Double dragOrigin;
   private RepaintTracker mover;
   private DragPreview dragListener;
   private Paintable dragTarget;
   /**
    * Center of the preview copy at entry, or dragOrigin itself when no copy is built or altPath is
    * set. A moved or dropped node is centered at nodeOffset plus the cursor's displacement from
    * dragOrigin.
    */
   private Point2D.Double nodeOffset;
   private final GraphView view;
   private NodeFigure currentItem;
   private final DropMarker context;
   /**
    * Set in dragEnter from DropSupport.isSnapActive when the marker is enabled. When true,
    * dragOver gives the marker the raw cursor point instead of the snapped one, and drop passes
    * the raw point to markDropPoint; otherwise markDropPoint gets null.
    */
   private boolean snapped;
   private final DropSupport owner;

   public DropTargetHandler(DropSupport support, GraphView view) {
      this.owner = support;
      this.view = view;
      this.dragOrigin = new Point2D.Double();
      this.mover = new RepaintTracker(view);
      this.dragListener = new DragPreview(this);
      this.context = support.getDropMarker();
      this.dragTarget = this.context.createPaintable();
      // Registering all three paintables here lets each later mover.repaint() cover the preview,
      // the marker and the snap indicator together.
      this.mover.add(this.dragListener);
      this.mover.add(this.dragTarget);
      this.mover.add(DropSupport.getSnapper(support).getIndicator());
      this.nodeOffset = new Point2D.Double();
   }

   public void dragEnter(DropTargetDragEvent dtde) {
      // Cleared for each new drag; only the marker branch below can set it again.
      this.snapped = false;
      NodeFigure figure = (NodeFigure)DropSupport.getTransferHandler(this.owner).getDraggedFigure(dtde);
      // A null figure means the transfer holds nothing this handler can place, so the rest of the
      // method is skipped.
      if (figure != null) {
         this.checkDrag(dtde);
         Point location = dtde.getLocation();
         // Pixel positions are converted to world coordinates here; every later offset is computed
         // in world space.
         this.dragOrigin.x = this.view.toWorldX(location.x);
         this.dragOrigin.y = this.view.toWorldY(location.y);
         if (this.owner.previewEnabled || this.owner.snappingEnabled) {
            ViewGraph previewGraph = this.dragListener.graph;
            // Empties the preview graph before adding the copy, so it holds only the node for this
            // drag.
            previewGraph.clear();
            NodeFigure copy = figure.createCopy();
            copy.setCenter(this.dragOrigin.x, this.dragOrigin.y);
            diagram.model.Node node = previewGraph.createNode(copy);
            // The copy is the figure that dragOver moves, and its center after insertion becomes
            // nodeOffset.
            this.currentItem = previewGraph.getFigure(node);
            this.nodeOffset.x = this.currentItem.getCenterX();
            this.nodeOffset.y = this.currentItem.getCenterY();
            if (NodeFigure.altPath) {
               this.nodeOffset.x = this.dragOrigin.x;
               this.nodeOffset.y = this.dragOrigin.y;
            }
         } else {
            this.nodeOffset.x = this.dragOrigin.x;
            this.nodeOffset.y = this.dragOrigin.y;
         }

         if (this.owner.previewEnabled) {
            this.view.addDrawable(this.dragListener);
         }

         if (this.owner.isMarkerEnabled()) {
            this.snapped = DropSupport.isSnapActive(this.view);
            if (this.canDrop()) {
               this.context.update(this.view, this.dragOrigin.x, this.dragOrigin.y, this.dragTarget);
               // Removing before adding means the marker paintable is registered only once, even
               // if it is still present in the view.
               this.view.removeDrawable(this.dragTarget);
               this.view.addDrawable(this.dragTarget);
            }
         }

         if (this.owner.snappingEnabled) {
            ArrayList nodes = new ArrayList(1);
            nodes.add(this.currentItem.getNode());
            DropSupport.getSnapper(this.owner).initialize(this.view);
            // The snapper gets the one preview node to move, empty edge and exclusion collections,
            // the entry point, and the preview's bounding box.
            DropSupport.getSnapper(this.owner).prepare(new diagram.geom.Point2(this.dragOrigin.x, this.dragOrigin.y), nodes, Collections.EMPTY_LIST, Collections.EMPTY_SET, diagram.common.Rects.wrap(new Rectangle2D.Double(this.currentItem.getX(), this.currentItem.getY(), this.currentItem.getWidth(), this.currentItem.getHeight())));
            this.mover.repaint();
         }
      }

   }

   /**
    * Rejects the drag when the transfer handler reports it as not acceptable. It runs on enter, on
    * every dragOver and when the drop action changes, so acceptance is checked again as these
    * change.
    */
   private void checkDrag(DropTargetDragEvent e) {
      try {
         if (!DropSupport.getTransferHandler(this.owner).isDragAcceptable(e)) {
            e.rejectDrag();
         }

      } catch (RuntimeException ex) {
         throw ex;
      }
   }

   public void drop(DropTargetDropEvent dtde) {
      boolean altPath = NodeFigure.altPath;
      Point location = dtde.getLocation();
      double worldX = this.view.toWorldX(location.x);
      double worldY = this.view.toWorldY(location.y);
      // With snapping on, the point may be moved to a snap target. worldX and worldY still hold
      // the raw cursor point for the cases below.
      diagram.geom.Point2 dropPoint = this.owner.snappingEnabled ? DropSupport.getSnapper(this.owner).snap(new diagram.geom.Point2(worldX, worldY)) : new diagram.geom.Point2(worldX, worldY);
      if (altPath) {
         dropPoint = new diagram.geom.Point2(worldX, worldY);
      }

      // The preview and marker are removed before acceptance is checked, so they also disappear
      // when the drop is rejected.
      this.releaseTarget();

      try {
         if (!DropSupport.getTransferHandler(this.owner).isDropAcceptable(dtde)) {
            dtde.rejectDrop();
            return;
         }
      } catch (RuntimeException e) {
         throw e;
      }

      try {
         // The drop is accepted with the user's current action before the figure is read from it.
         dtde.acceptDrop(dtde.getDropAction());
         NodeFigure figure = (NodeFigure)DropSupport.getTransferHandler(this.owner).getDroppedFigure(dtde);
         if (figure != null) {
            double targetX;
            double targetY;
            if ((this.owner.previewEnabled || this.owner.snappingEnabled) && !altPath) {
               // Keeps the node's offset from the cursor. Example: entry at (100,50), preview
               // center (120,60) and snapped drop point (130,70) give a target of (150,80).
               targetX = this.nodeOffset.x + dropPoint.x - this.dragOrigin.x;
               targetY = this.nodeOffset.y + dropPoint.y - this.dragOrigin.y;
            } else {
               // Without preview or snapping, the raw cursor point is used as the target.
               targetX = worldX;
               targetY = worldY;
            }

            DropSupport.markDropPoint(this.view, this.snapped ? new diagram.geom.Point2(worldX, worldY) : null);
            // dropFigure reports whether the figure was placed; only then is the drop completed as
            // successful and dropFinished called.
            if (this.owner.dropFigure(this.view, figure, targetX, targetY)) {
               dtde.dropComplete(true);
               this.owner.dropFinished(this.view);
               if (!altPath) {
                  return;
               }
            }

            dtde.dropComplete(false);
            if (!altPath) {
               return;
            }
         }

         dtde.dropComplete(false);
      } catch (RuntimeException e) {
         // A runtime failure still reports an unsuccessful drop before the exception propagates.
         dtde.dropComplete(false);
         throw e;
      }

   }

   /**
    * Removes the marker and the preview from the view and refreshes the canvas. With snapping on,
    * it also ends the snapper session started in dragEnter and repaints the tracked paintables.
    */
   private void releaseTarget() {
      try {
         this.view.removeDrawable(this.dragTarget);
         this.view.removeDrawable(this.dragListener);
         this.view.getCanvas().refresh();
         if (this.owner.snappingEnabled) {
            DropSupport.getSnapper(this.owner).finish();
            this.mover.repaint();
         }

      } catch (RuntimeException e) {
         throw e;
      }
   }

   public void dragExit(DropTargetEvent dte) {
      this.releaseTarget();
   }

   public void dropActionChanged(DropTargetDragEvent dtde) {
      this.checkDrag(dtde);
   }

   public void dragOver(DropTargetDragEvent dtde) {
      NodeFigure figure = this.currentItem;

      boolean movable;
      moving: {
         try {
            // The copy is moved only when preview is enabled and dragEnter created a copy.
            if (!this.owner.previewEnabled || figure == null) {
               movable = false;
               break moving;
            }
         } catch (RuntimeException e) {
            throw e;
         }

         movable = true;
      }

      boolean moveFigure = movable;
      // The marker is updated whenever the DropMarker is active, independently of the preview.
      boolean markerActive = this.canDrop();

      try {
         if (moveFigure || markerActive) {
            Point location = dtde.getLocation();
            double worldX = this.view.toWorldX(location.x);
            double worldY = this.view.toWorldY(location.y);
            if (moveFigure) {
               diagram.geom.Point2 point = this.owner.snappingEnabled ? DropSupport.getSnapper(this.owner).snap(new diagram.geom.Point2(worldX, worldY)) : new diagram.geom.Point2(worldX, worldY);
               if (NodeFigure.altPath) {
                  point = new diagram.geom.Point2(worldX, worldY);
               }

               if (!this.snapped) {
                  worldX = point.x;
                  worldY = point.y;
               }

               // Uses the same offset rule as drop, so the preview shows where the node will land.
               figure.setCenter(this.nodeOffset.x + point.x - this.dragOrigin.x, this.nodeOffset.y + point.y - this.dragOrigin.y);
            }

            if (markerActive) {
               this.context.update(this.view, worldX, worldY, this.dragTarget);
            }

            this.mover.repaint();
         }

         // Acceptance is rechecked on every move, even when nothing needs repainting.
         this.checkDrag(dtde);
      } catch (RuntimeException e) {
         throw e;
      }
   }

   private boolean canDrop() {
      return this.context.isActive();
   }
}
