// Stand-in for the platform's CodeInsightActionHandler: what an editor action does to the file in the editor.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public interface CodeInsightActionHandler {
  void invoke(Project project, Editor editor, PsiFile psiFile);

  default boolean startInWriteAction() { return true; }
}
