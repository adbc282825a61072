// Stand-in for the profiler plug-in's timeline chart: the time range of a model, rows of intervals, and the mapping of
// pixels to time (no painting here beyond the cell renderer's).
package com.intellij.profiler.ui.timeline;

import javax.swing.JComponent;

public class TimelineComponent<T, F> extends JComponent {
  /** A time range [start, end]. */
  public static final class Range {
    private long start;
    private long end;

    public Range(long start, long end) { this.start = start; this.end = end; }

    public long getStart() { return start; }

    public long getEnd() { return end; }
  }

  private final Range range;
  private int rowHeight = 20;
  private TimelineConverter timeFormatter = (scale, time) -> Long.toString(time);

  public TimelineComponent(Range range) { this.range = range; }

  public Range getRange() { return range; }

  public int getRowHeight() { return rowHeight; }

  public void setRowHeight(int rowHeight) { this.rowHeight = rowHeight; }

  public TimelineConverter getTimeFormatter() { return timeFormatter; }

  public void setTimeFormatter(TimelineConverter formatter) { timeFormatter = formatter; }

  /** The time at pixel x of the chart's current width. */
  public long toWorldCoordinate(int x) {
    int width = Math.max(1, getWidth());
    return range.getStart() + (range.getEnd() - range.getStart()) * x / width;
  }
}
