// Stand-in for the profiler plug-in's timeline panel: the rows of a timeline model over its whole time range, with
// the chart, the cell renderer and the intervals under a point.
package com.intellij.profiler.ui.timeline;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class TimelinePanel<T, F> extends JPanel {
  private final TimelineModel<T, F> model;
  private final TimelineComponent<T, F> chart;
  private final List<T> rows = new ArrayList<>();
  private DefaultTimelineCellRenderer<T, F> timelineRenderer = new DefaultTimelineCellRenderer<>();
  private boolean rootVisible = true;

  public TimelinePanel(TimelineModel<T, F> model) {
    super(new BorderLayout());
    this.model = model;
    long[] range = {Long.MAX_VALUE, Long.MIN_VALUE};
    collect(model.getRoot(), range);
    chart = new TimelineComponent<>(new TimelineComponent.Range(range[0] == Long.MAX_VALUE ? 0 : range[0],
                                                                range[1] == Long.MIN_VALUE ? 0 : range[1]));
    add(chart, BorderLayout.CENTER);
  }

  private void collect(T node, long[] range) {
    rows.add(node);
    for (TimelineModel.TimelineInterval<F> interval : model.getIntervals(node)) {
      range[0] = Math.min(range[0], interval.getStart());
      range[1] = Math.max(range[1], interval.getEnd());
    }
    for (int i = 0; i < model.getChildCount(node); i++) collect(model.getChild(node, i), range);
  }

  public TimelineModel<T, F> getModel() { return model; }

  public TimelineComponent<T, F> getChart() { return chart; }

  public TimelineComponent.Range getRange() { return chart.getRange(); }

  public DefaultTimelineCellRenderer<T, F> getTimelineRenderer() { return timelineRenderer; }

  public void setTimelineRenderer(DefaultTimelineCellRenderer<T, F> renderer) { timelineRenderer = renderer; }

  public boolean isRootVisible() { return rootVisible; }

  public void setRootVisible(boolean visible) { rootVisible = visible; }

  /** The intervals under pixel (x, y): the row at y (rows of rowHeight, the root first when visible) at the time of x. */
  public List<TimelineModel.TimelineInterval<F>> getIntervalsAt(int x, int y) {
    List<TimelineModel.TimelineInterval<F>> result = new ArrayList<>();
    int index = y / chart.getRowHeight() + (rootVisible ? 0 : 1);
    if (index < 0 || index >= rows.size()) return result;
    long time = chart.toWorldCoordinate(x);
    for (TimelineModel.TimelineInterval<F> interval : model.getIntervals(rows.get(index))) {
      if (interval.getStart() <= time && time <= interval.getEnd()) result.add(interval);
    }
    return result;
  }
}
