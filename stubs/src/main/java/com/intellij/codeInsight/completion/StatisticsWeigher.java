// Stand-in for the platform's StatisticsWeigher: orders items by how often each was chosen before. No choices are
// recorded here, so its classifier keeps the order of the next one.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.Classifier;
import com.intellij.codeInsight.lookup.LookupElement;

public class StatisticsWeigher {
  /** The statistics under which an item's choice at a location is counted; none is kept here. */
  public static com.intellij.psi.statistics.StatisticsInfo getBaseStatisticsInfo(LookupElement item, CompletionLocation location) {
    return com.intellij.psi.statistics.StatisticsInfo.EMPTY;
  }

  public static class LookupStatisticsWeigher extends Classifier<LookupElement> {
    public LookupStatisticsWeigher(CompletionLocation location, Classifier<LookupElement> next) { super(next, "stats"); }
  }
}
