/*
 * Toggle action that fits all content into the navigation component's view and, when used again,
 * restores the zoom and view point saved before fitting. The saved view is dropped when the canvas
 * reports a Zoom, ViewPoint or Bounds change that this action did not cause itself; the adjusting
 * flag marks the action's own changes so they do not clear it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FitContentAction extends AbstractAction implements PropertyChangeListener {
   private boolean hasSavedView;
   private double savedZoom;
   private Point2D savedViewPoint;
   private boolean adjusting;
   private boolean animateFitContent;
   private final NavigationComponent owner;

   public FitContentAction(NavigationComponent navigation, Icon icon) {
      this.owner = navigation;
      if (icon != null) {
         this.putValue("SmallIcon", icon);
      }

      this.putValue("ShortDescription", "Toggle Fit Content");
      // Listening on the canvas lets any outside zoom, scroll or resize invalidate the saved view.
      navigation.view.getCanvasComponent().addPropertyChangeListener(this);
   }

   public void actionPerformed(ActionEvent e) {
      this.adjusting = true;
      // The property is read on each use, so it can change between clicks. Any value whose text
      // equals true, ignoring case, turns animation on; an absent property keeps the previous
      // setting.
      Object ancObj = this.owner.getClientProperty("NavigationComponent.AnimateFitContent");
      if (ancObj != null) {
         this.animateFitContent = "True".equalsIgnoreCase(String.valueOf(ancObj));
      }

      if (this.hasSavedView) {
         // zoomTo receives a new point holding the saved coordinates.
         this.owner.view.zoomTo(this.savedZoom, new Point2D.Double(this.savedViewPoint.getX(), this.savedViewPoint.getY()), this.animateFitContent);
         this.hasSavedView = false;
         this.owner.view.updateView();
         if (!NodeFigure.altPath) {
            this.adjusting = false;
            return;
         }
      }

      this.hasSavedView = true;
      this.savedZoom = this.owner.view.getZoom();
      this.savedViewPoint = this.owner.view.getViewPoint();
      this.owner.view.fitContent(this.animateFitContent);
      this.owner.view.updateView();
      this.adjusting = false;
   }

   public void propertyChange(PropertyChangeEvent evt) {
      if ("Zoom".equals(evt.getPropertyName()) || "ViewPoint".equals(evt.getPropertyName()) || "Bounds".equals(evt.getPropertyName())) {
         if (!this.adjusting) {
            this.hasSavedView = false;
         }
      }

   }
}
