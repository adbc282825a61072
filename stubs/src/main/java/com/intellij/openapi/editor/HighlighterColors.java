// Stand-in for the platform's HighlighterColors: the colour keys of text no highlighter marks.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public interface HighlighterColors {
  TextAttributesKey TEXT = TextAttributesKey.createTextAttributesKey("TEXT");
}
