// Stand-in for the platform's editor action handler (EP com.intellij.editorActionHandler): what an editor action
// (EditorBackSpace, EditorEnter...) does at a caret; a registered one is given the handler it replaces.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;

public abstract class EditorActionHandler {
  public final void execute(Editor editor, Caret caret, DataContext dataContext) {
    doExecute(editor, caret != null ? caret : editor.getCaretModel().getCurrentCaret(), dataContext);
  }

  protected abstract void doExecute(Editor editor, Caret caret, DataContext dataContext);
}
