// Stand-in for the platform's statistics helpers: the name of the step of a ladder a count falls in.
package com.intellij.internal.statistic.utils;

import java.util.List;

public final class StatisticsUtil {
  private StatisticsUtil() {}

  /** The greatest step not above [value]: "N" when the next step is N+1 (the step holds only N), else "N+"; below the first, "<N". */
  public static String getCountingStepName(int value, List<Integer> steps) {
    if (steps.isEmpty()) return String.valueOf(value);
    if (value < steps.get(0)) return "<" + steps.get(0);
    int index = 0;
    while (index + 1 < steps.size() && steps.get(index + 1) <= value) index++;
    int step = steps.get(index);
    return index + 1 < steps.size() && steps.get(index + 1) == step + 1 ? String.valueOf(step) : step + "+";
  }
}
