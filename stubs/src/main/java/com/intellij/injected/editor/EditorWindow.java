// Stand-in for the platform's EditorWindow: the editor of an injected fragment inside its host's editor; this host
// injects no language, so there are none.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Editor;

public interface EditorWindow extends Editor {
  /** The host's editor. */
  Editor getDelegate();
}
