// Stand-in for the platform's LookupImpl: a shown lookup's items, the prefix typed for an item and how its sorter weighs
// each item; shown, it is its editor's active lookup until it hides.
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupEx;
import com.intellij.codeInsight.lookup.LookupListener;

import java.util.ArrayList;
import java.util.List;

public class LookupImpl implements LookupEx, com.intellij.openapi.Disposable {
  private final List<LookupElement> items;
  private final String prefix;
  private final List<LookupListener> listeners = new ArrayList<>();

  private final com.intellij.openapi.project.Project project;
  private final com.intellij.openapi.editor.Editor editor;

  public LookupImpl(List<LookupElement> items, String prefix) { this(null, null, items, prefix); }

  /** A lookup shown in an editor of a project. */
  public LookupImpl(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, List<LookupElement> items, String prefix) {
    this(project, editor, items, prefix, item -> List.of());
  }

  /** An item's relevance: the names of its sorter's weighers with what each gave it. */
  private final java.util.function.Function<LookupElement, List<com.intellij.openapi.util.Pair<String, Object>>> relevance;

  public LookupImpl(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, List<LookupElement> items, String prefix,
                    java.util.function.Function<LookupElement, List<com.intellij.openapi.util.Pair<String, Object>>> relevance) {
    this.project = project;
    this.editor = editor;
    this.items = items;
    this.prefix = prefix;
    this.relevance = relevance;
  }

  /** Shows the lookup in its editor: the editor's active lookup from now until it hides. */
  public boolean showLookup() { com.intellij.codeInsight.lookup.LookupManager.setActiveLookup(editor, this, true); return true; }

  public void hide() { com.intellij.codeInsight.lookup.LookupManager.setActiveLookup(editor, this, false); }

  /** The items' relevance; [hideSingleValued] leaves out each weigher that gave all of them one value. */
  public java.util.Map<LookupElement, List<com.intellij.openapi.util.Pair<String, Object>>> getRelevanceObjects(Iterable<? extends LookupElement> items, boolean hideSingleValued) {
    java.util.Map<LookupElement, List<com.intellij.openapi.util.Pair<String, Object>>> result = new java.util.LinkedHashMap<>();
    for (LookupElement item : items) result.put(item, relevance.apply(item));
    if (!hideSingleValued) return result;
    java.util.Map<String, java.util.Set<Object>> values = new java.util.HashMap<>();
    result.values().forEach(pairs -> pairs.forEach(pair -> values.computeIfAbsent(pair.first, k -> new java.util.HashSet<>()).add(pair.second)));
    result.replaceAll((item, pairs) -> pairs.stream().filter(pair -> values.get(pair.first).size() > 1).toList());
    return result;
  }

  public com.intellij.openapi.project.Project getProject() { return project; }
  public com.intellij.openapi.editor.Editor getEditor() { return editor; }

  @Override public void addLookupListener(LookupListener listener) { listeners.add(listener); }
  @Override public void removeLookupListener(LookupListener listener) { listeners.remove(listener); }

  @Override public List<LookupElement> getItems() { return items; }
  /** The selected item: the first, as a lookup opens. */
  @Override public LookupElement getCurrentItem() { return items.isEmpty() ? null : items.get(0); }
  @Override public void dispose() { }

  /** The text typed that the item matched. */
  @Override public String itemPattern(LookupElement element) { return prefix; }
}
