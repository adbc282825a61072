// Stand-in for the platform's FileDocumentManager: editors here edit no documents in memory, so there is nothing
// unsaved.
package com.intellij.openapi.fileEditor;

public final class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  public static FileDocumentManager getInstance() { return INSTANCE; }

  public void saveAllDocuments() { }
}
