// Stand-in for the platform's MarkupModel: the highlighters of an editor; kept as the highlighted lines and their keys,
// and (in a document's markup model) the range highlighters put on the document, which follow its edits.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MarkupModel {
  private final Map<Integer, TextAttributesKey> myLineHighlighters = new TreeMap<>();
  private final Document myDocument;
  private final List<RangeHighlighter> myHighlighters = new ArrayList<>();

  public MarkupModel() { this(null); }

  public MarkupModel(Document document) { myDocument = document; }

  /**
   * The layer is ignored and each line keeps one key, so a later call for the same line replaces
   * the earlier one, unlike the platform, which returns a new highlighter for every call.
   */
  public synchronized void addLineHighlighter(TextAttributesKey key, int line, int layer) { myLineHighlighters.put(line, key); }

  public synchronized void removeLineHighlighter(int line) { myLineHighlighters.remove(line); }

  /** The highlighted lines (zero-based) with the colour key of each. */
  public synchronized Map<Integer, TextAttributesKey> getLineHighlighters() { return Map.copyOf(myLineHighlighters); }

  /** A highlighter of the document's range at the layer. */
  public synchronized RangeHighlighter addRangeHighlighter(int startOffset, int endOffset, int layer) {
    com.intellij.openapi.editor.RangeMarker range = myDocument.createRangeMarker(startOffset, endOffset);
    RangeHighlighter highlighter = new RangeHighlighter() {
      private GutterIconRenderer myGutterIconRenderer;
      private MarkupEditorFilter myEditorFilter = editor -> true;
      private TextAttributesKey myTextAttributesKey;

      @Override public Document getDocument() { return myDocument; }
      @Override public int getStartOffset() { return range.getStartOffset(); }
      @Override public int getEndOffset() { return range.getEndOffset(); }
      @Override public boolean isGreedyToLeft() { return range.isGreedyToLeft(); }
      @Override public boolean isGreedyToRight() { return range.isGreedyToRight(); }
      @Override public boolean isValid() { return range.isValid(); }
      @Override public int getLayer() { return layer; }
      @Override public GutterIconRenderer getGutterIconRenderer() { return myGutterIconRenderer; }
      @Override public void setGutterIconRenderer(GutterIconRenderer renderer) { myGutterIconRenderer = renderer; }
      @Override public MarkupEditorFilter getEditorFilter() { return myEditorFilter; }
      @Override public void setEditorFilter(MarkupEditorFilter filter) { myEditorFilter = filter; }
      @Override public TextAttributesKey getTextAttributesKey() { return myTextAttributesKey; }
      @Override public void setTextAttributesKey(TextAttributesKey key) { myTextAttributesKey = key; }
    };
    myHighlighters.add(highlighter);
    return highlighter;
  }

  /**
   * Removing only drops the highlighter from the list, and its range marker stays valid, unlike
   * the platform, which disposes the highlighter.
   */
  public synchronized void removeHighlighter(RangeHighlighter highlighter) { myHighlighters.remove(highlighter); }

  public synchronized RangeHighlighter[] getAllHighlighters() { return myHighlighters.toArray(new RangeHighlighter[0]); }
}
