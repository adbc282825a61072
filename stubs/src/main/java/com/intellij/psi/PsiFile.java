// Stand-in for the platform's PsiFile.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiFileSystemItem, com.intellij.navigation.NavigationItem {
  VirtualFile getVirtualFile();

  String getName();

  /** Renames the file; a file here can be renamed only where its class says how. */
  default PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("cannot rename " + getName());
  }

  /** The file this one is a copy of; files here are no copies, so the file itself. */
  default PsiFile getOriginalFile() { return this; }

  /** The type of the file; null where no type is known here. */
  default com.intellij.openapi.fileTypes.FileType getFileType() { return null; }

  /** The reference at the offset; the PSI here resolves no references, so none. */
  default PsiReference findReferenceAt(int offset) { return null; }

  /** The view of the file's text: its virtual file. */
  default FileViewProvider getViewProvider() {
    PsiFile file = this;
    return new FileViewProvider() {
      @Override public VirtualFile getVirtualFile() { return file.getVirtualFile(); }
      @Override public PsiManager getManager() {
        com.intellij.openapi.project.Project project = file.getProject();
        return project == null ? null : PsiManager.getInstance(project);
      }
      @Override public PsiFile getPsi(com.intellij.lang.Language language) { return file; }
    };
  }

  /** Drops what the file computed from its text; PSI here keeps nothing past a parse. */
  default void clearCaches() { }

  /** Grows with each change of the file's tree; a file here is parsed once and never changed in place, so it stays 0. */
  default long getModificationStamp() { return 0; }

  /** The document of the file's virtual file. */
  default com.intellij.openapi.editor.Document getFileDocument() {
    return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(getVirtualFile());
  }
}
