// Stand-in for the profiler plug-in's timeline model: a tree of rows, each with its time intervals.
package com.intellij.profiler.ui.timeline;

import com.intellij.ui.charts.XYLineDataset;

import java.util.List;

public interface TimelineModel<T, F> {
  T getRoot();

  T getChild(T parent, int index);

  int getChildCount(T parent);

  int getIndexOfChild(T parent, T child);

  Iterable<TimelineInterval<F>> getIntervals(T node);

  List<XYLineDataset<Long, Double>> getCharts();

  /** One interval of a row: its start, end and what it stands for. */
  interface TimelineInterval<F> {
    long getStart();

    long getEnd();

    F getContent();
  }
}
