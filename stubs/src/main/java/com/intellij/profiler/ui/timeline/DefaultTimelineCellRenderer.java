// Stand-in for the profiler plug-in's painter of a timeline interval: fills the cell with its background.
package com.intellij.profiler.ui.timeline;

import com.intellij.ui.JBColor;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class DefaultTimelineCellRenderer<T, F> {
  public void paint(TimelineComponent<?, F> panel, Graphics2D g, TimelineModel.TimelineInterval<F> node) {
    g.setColor(getBackground(panel, node));
    Rectangle bounds = g.getClipBounds();
    if (bounds != null) g.fill(bounds);
  }

  public JBColor getBackground(TimelineComponent<?, F> panel, TimelineModel.TimelineInterval<F> node) {
    return JBColor.BLUE;
  }
}
