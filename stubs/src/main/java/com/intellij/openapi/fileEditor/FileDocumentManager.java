// Stand-in for the platform's FileDocumentManager: the documents of files, read from disk on the first request; saving
// a document writes it to its file, after telling the FileDocumentManagerListener topic; saving them all saves each one
// changed since it was read or saved last whose file is still there, on the local file system.
package com.intellij.openapi.fileEditor;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new com.intellij.openapi.fileEditor.impl.FileDocumentManagerImpl();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public void saveAllDocuments() {
    java.util.List<com.intellij.openapi.editor.Document> unsaved;
    // a document whose file is gone (deleted since it was read) or is no local one (a light file) is not saved
    synchronized (this) { unsaved = documents.values().stream().filter(d -> isDocumentUnsaved(d) && getFile(d).isValid() && getFile(d).isInLocalFileSystem()).toList(); }
    unsaved.forEach(this::saveDocument);
  }

  /** The modification stamp of each document as it was last saved (none: as read, 0). */
  private final java.util.Map<com.intellij.openapi.editor.Document, Long> savedStamps = new java.util.WeakHashMap<>();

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

  /** The document of a file if it has been read already, else null. */
  public synchronized com.intellij.openapi.editor.Document getCachedDocument(com.intellij.openapi.vfs.VirtualFile file) {
    return documents.get(file);
  }

  /** The document changed since it was read from its file or saved to it last. */
  public synchronized boolean isDocumentUnsaved(com.intellij.openapi.editor.Document document) {
    return getFile(document) != null && document.getModificationStamp() != savedStamps.getOrDefault(document, 0L);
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
    com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()
      .syncPublisher(FileDocumentManagerListener.TOPIC).beforeDocumentSaving(document);
    try { com.intellij.openapi.vfs.VfsUtil.saveText(file, document.getText()); }
    catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    synchronized (this) { savedStamps.put(document, document.getModificationStamp()); }
  }

  /** Reads the documents of the files again from their files. */
  public void reloadFiles(com.intellij.openapi.vfs.VirtualFile... files) {
    for (com.intellij.openapi.vfs.VirtualFile file : files) {
      com.intellij.openapi.editor.Document document;
      synchronized (this) { document = documents.get(file); }
      if (document == null) continue;
      try { document.setText(new String(file.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8)); }
      catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
      synchronized (this) { savedStamps.put(document, document.getModificationStamp()); }
    }
  }

  /** Writes the document's text to its file as it is (no trailing spaces stripped: none ever are here). */
  public void saveDocumentAsIs(com.intellij.openapi.editor.Document document) { saveDocument(document); }
}
