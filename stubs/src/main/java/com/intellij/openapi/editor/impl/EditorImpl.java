// Stand-in for the platform's editor implementation: the user-data key that stops an editor from keeping its caret's
// place while its document changes, the disposable of the editor's life, and its user data.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.util.Key;

public final class EditorImpl implements com.intellij.openapi.util.UserDataHolder {
  public static final Key<Boolean> DISABLE_CARET_POSITION_KEEPING = Key.create("EditorImpl.DISABLE_CARET_POSITION_KEEPING");

  private final com.intellij.openapi.Disposable disposable = com.intellij.openapi.util.Disposer.newDisposable("EditorImpl");

  private final java.util.Map<Key<?>, Object> userData = new java.util.concurrent.ConcurrentHashMap<>();

  private EditorImpl() { }

  @SuppressWarnings("unchecked")
  @Override public <T> T getUserData(Key<T> key) { return (T)userData.get(key); }

  @Override public <T> void putUserData(Key<T> key, T value) {
    if (value == null) userData.remove(key); else userData.put(key, value);
  }

  /** Disposed when the editor is released. */
  public com.intellij.openapi.Disposable getDisposable() { return disposable; }
}
