// Stand-in for the platform's Enter hook (EP com.intellij.enterHandlerDelegate): asked before the line break goes in
// (Stop: the delegate did the whole Enter; Continue: ask the next; the Default kinds: the line break goes in, indented,
// forced so, or not indented) and after it.
package com.intellij.codeInsight.editorActions.enter;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;

public interface EnterHandlerDelegate {
  enum Result { Default, Continue, DefaultForceIndent, DefaultSkipIndent, Stop }

  Result preprocessEnter(PsiFile file, Editor editor, Ref<Integer> caretOffset, Ref<Integer> caretAdvance,
                         DataContext dataContext, EditorActionHandler originalHandler);

  default Result postProcessEnter(PsiFile file, Editor editor, DataContext dataContext) { return Result.Continue; }
}
