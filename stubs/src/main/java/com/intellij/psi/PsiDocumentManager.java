// Stand-in for the platform's PsiDocumentManager: the PSI file of a document.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class PsiDocumentManager {
  private final Project project;

  private PsiDocumentManager(Project project) { this.project = project; }

  public static PsiDocumentManager getInstance(Project project) { return new PsiDocumentManager(project); }

  public PsiFile getPsiFile(Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(project).findFile(file);
  }

  /** Documents are committed as they change here, so the action runs right away. */
  public void performForCommittedDocument(Document document, Runnable action) { action.run(); }
}
