// Stand-in for the platform's MarkupModel: the highlighters of an editor; kept as the highlighted lines and their keys.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.Map;
import java.util.TreeMap;

public class MarkupModel {
  private final Map<Integer, TextAttributesKey> myLineHighlighters = new TreeMap<>();

  public synchronized void addLineHighlighter(TextAttributesKey key, int line, int layer) { myLineHighlighters.put(line, key); }

  public synchronized void removeLineHighlighter(int line) { myLineHighlighters.remove(line); }

  /** The highlighted lines (zero-based) with the colour key of each. */
  public synchronized Map<Integer, TextAttributesKey> getLineHighlighters() { return Map.copyOf(myLineHighlighters); }
}
