// Stand-in for the platform's CompletionSorter: the weighers that order a completion's items.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementWeigher;

public abstract class CompletionSorter {
  public abstract CompletionSorter weigh(LookupElementWeigher weigher);
}
