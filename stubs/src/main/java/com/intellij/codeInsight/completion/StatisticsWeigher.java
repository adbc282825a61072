// Stand-in for the platform's StatisticsWeigher: orders items by how often each was chosen before. No choices are
// recorded here, so its classifier keeps the order of the next one.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.Classifier;
import com.intellij.codeInsight.lookup.LookupElement;

public class StatisticsWeigher {
  public static class LookupStatisticsWeigher extends Classifier<LookupElement> {
    public LookupStatisticsWeigher(CompletionLocation location, Classifier<LookupElement> next) { super(next, "stats"); }
  }
}
