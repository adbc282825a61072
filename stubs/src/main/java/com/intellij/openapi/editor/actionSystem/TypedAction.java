// Stand-in for the platform's typed action: the editor's action for a typed character, one for the application, and its handler.
package com.intellij.openapi.editor.actionSystem;

public abstract class TypedAction {
  public static TypedAction getInstance() { return com.intellij.openapi.editor.impl.TypedActionImpl.INSTANCE; }

  /** The handler of a typed character: the one the start's --type runs (the registered typed handlers around the typing). */
  public TypedActionHandler getHandler() {
    return (editor, c, dataContext) -> com.intellij.idea.EditorGestures.INSTANCE.typed(c, editor, editor.getProject() == null ? null :
      com.intellij.psi.PsiDocumentManager.getInstance(editor.getProject()).getPsiFile(editor.getDocument()));
  }
}
