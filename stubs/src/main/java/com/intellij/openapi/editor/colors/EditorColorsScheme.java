// Stand-in for the platform's EditorColorsScheme: answers the attributes stored under a key.
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

public interface EditorColorsScheme {
  TextAttributes getAttributes(TextAttributesKey key);

  /** The colour set under the key, or null (the global scheme sets none). */
  default java.awt.Color getColor(ColorKey key) { return null; }

  default void setColor(ColorKey key, java.awt.Color color) { throw new UnsupportedOperationException("the global scheme is not edited here"); }

  default java.awt.Color getDefaultBackground() { return javax.swing.UIManager.getColor("TextArea.background"); }
}
