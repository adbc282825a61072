// Stand-in for the platform's editor implementation: the user-data key that stops an editor from keeping its caret's
// place while its document changes, and the disposable of the editor's life.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.util.Key;

public final class EditorImpl {
  public static final Key<Boolean> DISABLE_CARET_POSITION_KEEPING = Key.create("EditorImpl.DISABLE_CARET_POSITION_KEEPING");

  private final com.intellij.openapi.Disposable disposable = com.intellij.openapi.util.Disposer.newDisposable("EditorImpl");

  private EditorImpl() { }

  /** Disposed when the editor is released. */
  public com.intellij.openapi.Disposable getDisposable() { return disposable; }
}
