// Stand-in for the platform's editor implementation: the user-data key that stops an editor from keeping its caret's
// place while its document changes.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.util.Key;

public final class EditorImpl {
  public static final Key<Boolean> DISABLE_CARET_POSITION_KEEPING = Key.create("EditorImpl.DISABLE_CARET_POSITION_KEEPING");

  private EditorImpl() { }
}
