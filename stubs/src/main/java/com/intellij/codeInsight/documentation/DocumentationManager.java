// Stand-in for the platform's DocumentationManager: the element quick documentation is shown for at an editor's caret.
package com.intellij.codeInsight.documentation;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public final class DocumentationManager {
  private final Project project;

  private DocumentationManager(Project project) { this.project = project; }

  public static DocumentationManager getInstance(Project project) { return new DocumentationManager(project); }

  /** The element the caret's reference resolves to; without one, the element at the caret. */
  public PsiElement findTargetElement(Editor editor, PsiFile file) {
    return TargetElementUtil.findTargetElement(editor, TargetElementUtil.getInstance().getReferenceSearchFlags(), editor.getCaretModel().getOffset());
  }
}
