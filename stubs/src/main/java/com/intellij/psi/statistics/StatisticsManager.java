// Stand-in for the platform's StatisticsManager: how often a choice was made. No choices are recorded here.
package com.intellij.psi.statistics;

public class StatisticsManager {
  private static final StatisticsManager ourInstance = new StatisticsManager();

  public static StatisticsManager getInstance() { return ourInstance; }

  public int getUseCount(StatisticsInfo info) { return 0; }
}
