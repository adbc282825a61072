// Stand-in for the platform's LookupImpl: a shown lookup's items and the prefix typed for an item.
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
    this.project = project;
    this.editor = editor;
    this.items = items;
    this.prefix = prefix;
  }

  public com.intellij.openapi.project.Project getProject() { return project; }
  public com.intellij.openapi.editor.Editor getEditor() { return editor; }

  @Override public void addLookupListener(LookupListener listener) { listeners.add(listener); }

  @Override public List<LookupElement> getItems() { return items; }
  /** The selected item: the first, as a lookup opens. */
  @Override public LookupElement getCurrentItem() { return items.isEmpty() ? null : items.get(0); }
  @Override public void dispose() { }

  /** The text typed that the item matched. */
  @Override public String itemPattern(LookupElement element) { return prefix; }
}
