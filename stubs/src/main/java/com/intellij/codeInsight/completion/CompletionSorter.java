// Stand-in for the platform's CompletionSorter: the weighers that order a completion's items.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementWeigher;

public abstract class CompletionSorter {
  public abstract CompletionSorter weigh(LookupElementWeigher weigher);

  /** The weighers put right after the one whose id is [afterId] (at the end when none has it). */
  public abstract CompletionSorter weighAfter(String afterId, LookupElementWeigher... weighers);

  public static CompletionSorter emptySorter() { return CompletionService.getCompletionService().emptySorter(); }
}
