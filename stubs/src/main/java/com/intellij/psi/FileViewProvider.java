// Stand-in for the platform's FileViewProvider: the view of a PSI file's text, here just its virtual file.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileViewProvider {
  VirtualFile getVirtualFile();

  /** The PSI manager of the project the view is in. */
  PsiManager getManager();

  /** Whether the view's changes are events of the project (a file of the project, not text held for a moment). */
  default boolean isPhysical() { return true; }

  default com.intellij.openapi.fileTypes.FileType getFileType() { return getVirtualFile() == null ? null : getVirtualFile().getFileType(); }

  /** The text of the file: its document's, when one changed since it was read is held for a file on disk (the PSI follows the committed document), else its content. */
  default CharSequence getContents() {
    VirtualFile file = getVirtualFile();
    if (file == null) return "";
    com.intellij.openapi.editor.Document document = file.isInLocalFileSystem() ? com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getCachedDocument(file) : null;
    if (document != null && com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().isDocumentUnsaved(document)) return document.getText();
    try { return new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8); }
    catch (java.io.IOException e) { return ""; }
  }

  /** The document of the view's file, as the file document manager holds it; null without a file. */
  default com.intellij.openapi.editor.Document getDocument() {
    VirtualFile file = getVirtualFile();
    return file == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
  }

  /** The PSI of the file in the language (a file here has one language: its own PSI); null when this view has none. */
  default PsiFile getPsi(com.intellij.lang.Language language) { return null; }

  /** The PSI files of the view: the file's own, when it has one. */
  default java.util.List<PsiFile> getAllFiles() {
    PsiFile file = getVirtualFile() == null ? null : getManager().findFile(getVirtualFile());
    return file == null ? java.util.List.of() : java.util.List.of(file);
  }
}
