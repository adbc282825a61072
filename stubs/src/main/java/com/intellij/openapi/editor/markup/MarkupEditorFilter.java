// Stand-in for the platform's MarkupEditorFilter: which editors a highlighter shows in.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.Editor;

public interface MarkupEditorFilter {
  boolean avaliableIn(Editor editor);
}
