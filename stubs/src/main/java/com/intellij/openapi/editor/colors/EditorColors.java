// Stand-in for the platform's EditorColors: colour keys of the editor itself.
package com.intellij.openapi.editor.colors;

public interface EditorColors {
  TextAttributesKey WRITE_SEARCH_RESULT_ATTRIBUTES = TextAttributesKey.createTextAttributesKey("WRITE_SEARCH_RESULT_ATTRIBUTES");
}
