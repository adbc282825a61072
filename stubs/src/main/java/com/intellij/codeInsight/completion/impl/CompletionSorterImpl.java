// Stand-in for the platform's CompletionSorterImpl: orders items by each weigher in turn (a later weigher breaks the
// ties of the earlier ones); its classifiers are kept in the order they were added.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.CompletionSorter;
import com.intellij.codeInsight.lookup.ClassifierFactory;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.codeInsight.lookup.WeighingContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CompletionSorterImpl extends CompletionSorter {
  private final List<LookupElementWeigher> weighers;
  private final List<ClassifierFactory<LookupElement>> classifiers;

  public CompletionSorterImpl(List<LookupElementWeigher> weighers, List<ClassifierFactory<LookupElement>> classifiers) {
    this.weighers = weighers;
    this.classifiers = classifiers;
  }

  private static <T> List<T> plus(List<T> list, T item) {
    List<T> result = new ArrayList<>(list);
    result.add(item);
    return result;
  }

  @Override public CompletionSorterImpl weigh(LookupElementWeigher weigher) { return new CompletionSorterImpl(plus(weighers, weigher), classifiers); }

  @Override public CompletionSorterImpl weighAfter(String afterId, LookupElementWeigher... added) {
    int at = weighers.size();
    for (int i = 0; i < weighers.size(); i++) if (weighers.get(i).toString().equals(afterId)) at = i + 1;
    List<LookupElementWeigher> result = new ArrayList<>(weighers);
    result.addAll(at, List.of(added));
    return new CompletionSorterImpl(result, classifiers);
  }

  public CompletionSorterImpl withClassifier(ClassifierFactory<LookupElement> factory) { return new CompletionSorterImpl(weighers, plus(classifiers, factory)); }

  public CompletionSorterImpl withClassifier(String anchorId, boolean beforeAnchor, ClassifierFactory<LookupElement> factory) {
    return withClassifier(factory);
  }

  public List<ClassifierFactory<LookupElement>> getClassifiers() { return classifiers; }

  /** What each weigher gives [element], by the weigher's name: how the lookup tells an item's relevance. */
  public List<com.intellij.openapi.util.Pair<String, Object>> relevance(LookupElement element, WeighingContext context) {
    List<com.intellij.openapi.util.Pair<String, Object>> result = new ArrayList<>();
    for (LookupElementWeigher weigher : weighers) result.add(com.intellij.openapi.util.Pair.create(weigher.toString(), weigher.weigh(element, context)));
    return result;
  }

  /** The items in the weighers' order; [context] gives the pattern each item was matched with. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public List<LookupElement> sort(List<LookupElement> items, WeighingContext context) {
    Comparator<LookupElement> order = (a, b) -> 0;
    for (LookupElementWeigher weigher : weighers) {
      order = order.thenComparing(element -> weigher.weigh(element, context), Comparator.nullsFirst(Comparator.naturalOrder()));
    }
    List<LookupElement> result = new ArrayList<>(items);
    result.sort(order);
    return result;
  }
}
