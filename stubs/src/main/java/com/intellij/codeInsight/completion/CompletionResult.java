// Stand-in for the platform's CompletionResult: an item as a contributor gave it, with the matcher it was matched by.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public final class CompletionResult {
  private final LookupElement element;
  private final PrefixMatcher matcher;
  private final CompletionSorter sorter;

  public CompletionResult(LookupElement element, PrefixMatcher matcher, CompletionSorter sorter) {
    this.element = element;
    this.matcher = matcher;
    this.sorter = sorter;
  }

  public CompletionSorter getSorter() { return sorter; }

  public LookupElement getLookupElement() { return element; }

  public PrefixMatcher getPrefixMatcher() { return matcher; }
}
