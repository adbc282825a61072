// Stand-in for the platform's CompletionService: the empty sorter, and the completion now running (the host's
// completion gesture's; none is shown in a lookup popup here).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.completion.impl.CompletionSorterImpl;

import java.util.List;

public class CompletionService {
  private static final CompletionService ourInstance = new CompletionService();

  public static CompletionService getCompletionService() { return ourInstance; }

  public CompletionSorter emptySorter() { return new CompletionSorterImpl(List.of(), List.of()); }

  private volatile CompletionProcess current;

  public CompletionProcess getCurrentCompletion() { return current; }

  /** The host starts a completion (the process, its contributors asked) and ends it (null). */
  public void setCurrentCompletion(CompletionProcess process) { current = process; }
}
