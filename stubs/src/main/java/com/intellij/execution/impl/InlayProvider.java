// Stand-in for the platform's InlayProvider: a console filter result that puts an inlay into the console.
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorCustomElementRenderer;

public interface InlayProvider {
  EditorCustomElementRenderer createInlayRenderer(Editor editor);
}
