// Stand-in for the platform's EditorActionManager: the editor's typed action.
package com.intellij.openapi.editor.actionSystem;

public final class EditorActionManager {
  private static final EditorActionManager INSTANCE = new EditorActionManager();

  public static EditorActionManager getInstance() { return INSTANCE; }

  public TypedAction getTypedAction() { return TypedAction.getInstance(); }
}
