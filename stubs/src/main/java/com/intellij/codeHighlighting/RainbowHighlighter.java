// Stand-in for the platform's RainbowHighlighter: the rainbow palette's colour keys and their demo tags.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

import java.util.HashMap;
import java.util.Map;

public final class RainbowHighlighter {
  private static final int COLORS = 5;

  private RainbowHighlighter() { }

  private static String tag(int i) { return "rainbow" + (i + 1); }

  /** Each palette colour as a tagged line, the lines joined by [indent]. */
  public static String generatePaletteExample(String indent) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < COLORS; i++) {
      if (i > 0) sb.append(indent);
      sb.append('<').append(tag(i)).append(">Color#").append(i + 1).append("</").append(tag(i)).append('>');
    }
    return sb.toString();
  }

  /** The demo tags of the palette, each to its colour key. */
  public static Map<String, TextAttributesKey> createRainbowHLM() {
    Map<String, TextAttributesKey> map = new HashMap<>();
    for (int i = 0; i < COLORS; i++) map.put(tag(i), TextAttributesKey.createTextAttributesKey("RAINBOW_COLOR" + i));
    return map;
  }
}
