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

  /** The document of the file's virtual file. */
  public Document getDocument(PsiFile file) {
    VirtualFile vf = file.getVirtualFile();
    return vf == null ? null : FileDocumentManager.getInstance().getDocument(vf);
  }

  /** PSI is parsed from the files each time here, so documents are always committed. */
  public boolean isUncommited(Document document) { return false; }

  public boolean isCommitted(Document document) { return !isUncommited(document); }

  public void commitDocument(Document document) { }

  public void commitAllDocuments() { }

  public void doPostponedOperationsAndUnblockDocument(Document document) { }

  /** Documents are committed as they change here, so the action runs right away. */
  public void performForCommittedDocument(Document document, Runnable action) { action.run(); }
}
