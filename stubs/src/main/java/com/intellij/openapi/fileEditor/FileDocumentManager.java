// Stand-in for the platform's FileDocumentManager: the documents of files, read from disk on the first request;
// saving them all writes nothing (nothing here edits documents for the user), so an edited document stays unsaved;
// saving one document writes it to its file.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public void saveAllDocuments() { }

  protected final java.util.Map<com.intellij.openapi.vfs.VirtualFile, com.intellij.openapi.editor.Document> documents = new java.util.HashMap<>();

  /** The document of a file, read from disk on the first request. */
  public synchronized com.intellij.openapi.editor.Document getDocument(com.intellij.openapi.vfs.VirtualFile file) {
    return documents.computeIfAbsent(file, f -> {
      try {
        return com.intellij.openapi.editor.EditorFactory.getInstance().createDocument(new String(f.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8));
      }
      catch (java.io.IOException e) {
        throw new java.io.UncheckedIOException(e);
      }
    });
  }

  /** The document changed since it was read from its file. */
  public synchronized boolean isDocumentUnsaved(com.intellij.openapi.editor.Document document) {
    return getFile(document) != null && document.getModificationStamp() != 0;
  }

  /** The file a document was read from; null for a document of no file. */
  public synchronized com.intellij.openapi.vfs.VirtualFile getFile(com.intellij.openapi.editor.Document document) {
    for (var e : documents.entrySet()) if (e.getValue() == document) return e.getKey();
    return null;
  }

  /** Writes the document's text to its file. */
  public void saveDocument(com.intellij.openapi.editor.Document document) {
    com.intellij.openapi.vfs.VirtualFile file = getFile(document);
    if (file == null) return;
    try { com.intellij.openapi.vfs.VfsUtil.saveText(file, document.getText()); }
    catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
  }

  /** Writes the document's text to its file as it is (no trailing spaces stripped: none ever are here). */
  public void saveDocumentAsIs(com.intellij.openapi.editor.Document document) { saveDocument(document); }
}
