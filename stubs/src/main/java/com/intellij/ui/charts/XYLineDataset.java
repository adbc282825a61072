// Stand-in for the platform's chart data set: the (x, y) points of one line.
package com.intellij.ui.charts;

import java.util.ArrayList;
import java.util.List;

public class XYLineDataset<X extends Number, Y extends Number> {
  private final List<X> xs = new ArrayList<>();
  private final List<Y> ys = new ArrayList<>();

  public void add(X x, Y y) { xs.add(x); ys.add(y); }

  public int size() { return xs.size(); }
}
