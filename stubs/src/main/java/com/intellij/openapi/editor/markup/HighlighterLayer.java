// Stand-in for the platform's HighlighterLayer: the layers highlighters are drawn on.
package com.intellij.openapi.editor.markup;

public interface HighlighterLayer {
  int SELECTION = 6000;
}
