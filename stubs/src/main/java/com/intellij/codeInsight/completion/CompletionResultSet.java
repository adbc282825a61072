// Stand-in for the platform's CompletionResultSet: takes a contributor's items that its prefix matcher accepts, with
// the sorter they are ordered by, the lookup's advertisements, whether later contributors may still add items, and
// the contributors after the running one, which it may run itself.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class CompletionResultSet implements com.intellij.util.Consumer<LookupElement> {
  private final PrefixMatcher matcher;
  private final CompletionSorter sorter;
  private final Consumer<CompletionResult> consumer;
  private final List<String> advertisements;
  private final boolean[] stopped;
  private final BiConsumer<CompletionParameters, Consumer<CompletionResult>> remaining;

  public CompletionResultSet(PrefixMatcher matcher, CompletionSorter sorter, Consumer<CompletionResult> consumer,
                             List<String> advertisements, boolean[] stopped) {
    this(matcher, sorter, consumer, advertisements, stopped, null);
  }

  /** [remaining] runs the contributors after the running one, each result to the consumer it is given. */
  public CompletionResultSet(PrefixMatcher matcher, CompletionSorter sorter, Consumer<CompletionResult> consumer,
                             List<String> advertisements, boolean[] stopped,
                             BiConsumer<CompletionParameters, Consumer<CompletionResult>> remaining) {
    this.matcher = matcher;
    this.sorter = sorter;
    this.consumer = consumer;
    this.advertisements = advertisements;
    this.stopped = stopped;
    this.remaining = remaining;
  }

  public PrefixMatcher getPrefixMatcher() { return matcher; }

  public CompletionSorter getSorter() { return sorter; }

  public void addElement(LookupElement element) {
    if (matcher.prefixMatches(element)) consumer.accept(new CompletionResult(element, matcher, sorter));
  }

  @Override public void consume(LookupElement element) { addElement(element); }
  public void addAllElements(Iterable<? extends LookupElement> elements) { for (LookupElement element : elements) addElement(element); }

  public void passResult(CompletionResult result) { consumer.accept(result); }

  public CompletionResultSet withPrefixMatcher(String prefix) {
    return new CompletionResultSet(matcher.cloneWithPrefix(prefix), sorter, consumer, advertisements, stopped, remaining);
  }

  public CompletionResultSet withRelevanceSorter(CompletionSorter sorter) {
    return new CompletionResultSet(matcher, sorter, consumer, advertisements, stopped, remaining);
  }

  public void addLookupAdvertisement(String text) { advertisements.add(text); }

  /** No contributor after this one adds items. */
  public void stopHere() { stopped[0] = true; }

  public boolean isStopped() { return stopped[0]; }

  public void restartCompletionOnAnyPrefixChange() { }

  /** Runs the contributors registered after the running one now, their results to [consumer] (they run once). */
  public void runRemainingContributors(CompletionParameters parameters, Consumer<CompletionResult> consumer) {
    if (remaining != null) remaining.accept(parameters, consumer);
  }

  /** The same result set: its prefix matcher already takes items in any case. */
  public CompletionResultSet caseInsensitive() { return this; }
}
