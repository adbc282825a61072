// Stand-in for the frontend's folding model adapter: remembers the editors whose backend foldings are being reloaded.
package com.jetbrains.rdclient.daemon.highlighters.foldings;

import com.intellij.openapi.editor.Editor;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class FrontendEditorFoldingModelAdapter {
  private static final Set<Editor> reloading = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

  private FrontendEditorFoldingModelAdapter() { }

  public static void setReloadingState(Editor editor) { reloading.add(editor); }

  /** Whether the backend's foldings have been applied to the editor: no backend markup reaches one here. */
  public boolean isInitialized() { return false; }
}
