// Stand-in for the platform's typed action: the editor's action for a typed character, one for the application.
package com.intellij.openapi.editor.actionSystem;

public abstract class TypedAction {
  public static TypedAction getInstance() { return com.intellij.openapi.editor.impl.TypedActionImpl.INSTANCE; }
}
