// Stand-in for the platform's InjectedLanguageEditorUtil: this host injects no languages, so it opens no editor of an
// injected fragment and every editor is its own top-level editor.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.editor.Editor;

public final class InjectedLanguageEditorUtil {
  private InjectedLanguageEditorUtil() {
  }

  public static Editor getTopLevelEditor(Editor editor) { return editor; }
}
