/*
 * Action that multiplies the view's zoom by a fixed factor, clamped to the navigation component's
 * minimum and maximum zoom. It owns a Swing Timer that fires this same action, after 300 ms the
 * first time and then every 60 ms, while the timer runs.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class ZoomAction extends AbstractAction {
   private final double zoomFactor;
   final Timer timer;
   private final NavigationComponent owner;

   public ZoomAction(NavigationComponent navigation, double factor, Icon icon) {
      this.owner = navigation;
      this.zoomFactor = factor;
      if (icon != null) {
         this.putValue("SmallIcon", icon);
      }

      try {
         if (factor <= 0.0D) {
            throw new IllegalArgumentException("Zoom factor must be greater than 0. Factors between 0 and 1 will cause a zoom out, a factor greater than 1 will lead to a zoom in..");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      try {
         // Factors above 1 get the Zoom In tooltip and all others get Zoom Out.
         if (factor > 1.0D) {
            this.putValue("ShortDescription", "Zoom In");
         }

         if (!(factor > 1.0D) || NodeFigure.altPath) {
            this.putValue("ShortDescription", "Zoom Out");
         }
      } catch (IllegalArgumentException e) {
         throw e;
      }

      this.timer = new Timer(60, this);
      this.timer.setInitialDelay(300);
   }

   public void actionPerformed(ActionEvent e) {
      // Example: zoom 2 with factor 1.25 gives 2.5, lowered to the maximum if that is smaller. The
      // minimum is applied last, so it prevails if the two limits cross.
      double zoom = this.owner.view.getZoom() * this.zoomFactor;
      double limit = this.owner.getMaxZoom();
      if (zoom > limit) {
         zoom = limit;
      }

      limit = this.owner.getMinZoom();
      if (zoom < limit) {
         zoom = limit;
      }

      this.owner.view.setZoom(zoom);
      this.owner.view.updateView();
   }
}
