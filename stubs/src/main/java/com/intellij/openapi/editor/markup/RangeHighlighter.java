// Stand-in for the platform's RangeHighlighter: a highlighted range of a markup model, with its layer, its colour key, its gutter icon
// and the editors it shows in.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.RangeMarker;

public interface RangeHighlighter extends RangeMarker {
  int getLayer();

  GutterIconRenderer getGutterIconRenderer();

  void setGutterIconRenderer(GutterIconRenderer renderer);

  MarkupEditorFilter getEditorFilter();

  void setEditorFilter(MarkupEditorFilter filter);

  /** The colour key the highlighter shows its range in; null for none. */
  com.intellij.openapi.editor.colors.TextAttributesKey getTextAttributesKey();

  void setTextAttributesKey(com.intellij.openapi.editor.colors.TextAttributesKey key);
}
