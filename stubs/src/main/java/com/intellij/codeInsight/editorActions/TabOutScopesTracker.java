// Stand-in for the platform's tab-out tracker: remembers, per editor, the ranges that Tab jumps out of and where to.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class TabOutScopesTracker {
  /** A range [start, end) that Tab leaves by moving the caret to tabOutOffset. */
  public record Scope(int start, int end, int tabOutOffset) { }

  private static final TabOutScopesTracker INSTANCE = new TabOutScopesTracker();
  private final Map<Editor, List<Scope>> scopes = new WeakHashMap<>();

  public static TabOutScopesTracker getInstance() { return INSTANCE; }

  /** An empty scope at offset: Tab moves the caret one character on. */
  public void registerEmptyScope(Editor editor, int offset) { registerScopeRange(editor, offset, offset, offset + 1); }

  public synchronized void registerScopeRange(Editor editor, int rangeStart, int rangeEnd, int tabOutOffset) {
    scopes.computeIfAbsent(editor, k -> new ArrayList<>()).add(new Scope(rangeStart, rangeEnd, tabOutOffset));
  }

  public synchronized List<Scope> getScopes(Editor editor) { return List.copyOf(scopes.getOrDefault(editor, List.of())); }
}
