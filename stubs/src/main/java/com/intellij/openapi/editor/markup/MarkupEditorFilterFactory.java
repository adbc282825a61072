// Stand-in for the platform's MarkupEditorFilterFactory: a filter that leaves out diff editors (this host opens none).
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.EditorKind;

public final class MarkupEditorFilterFactory {
  public static MarkupEditorFilter createIsNotDiffFilter() { return editor -> editor.getEditorKind() != EditorKind.DIFF; }
}
