// Stand-in for the platform's SyntaxHighlighterBase: a syntax highlighter with the packing of colour keys.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.editor.colors.TextAttributesKey;

public abstract class SyntaxHighlighterBase implements SyntaxHighlighter {
  private static final TextAttributesKey[] EMPTY = new TextAttributesKey[0];

  /** The key alone, or no keys for null. */
  public static TextAttributesKey[] pack(TextAttributesKey key) {
    return key == null ? EMPTY : new TextAttributesKey[]{key};
  }
}
