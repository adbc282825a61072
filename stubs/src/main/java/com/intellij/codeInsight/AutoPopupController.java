// Stand-in for the platform's AutoPopupController: schedules the completion popup after typing; this host shows no
// lookup popup, so a request is only printed.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;

public final class AutoPopupController {
  private AutoPopupController() { }

  public static AutoPopupController getInstance(Project project) { return new AutoPopupController(); }

  public void autoPopupMemberLookup(Editor editor, Condition<? super PsiFile> condition) {
    System.out.println("[completion] auto-popup requested at offset " + editor.getCaretModel().getOffset());
  }
}
