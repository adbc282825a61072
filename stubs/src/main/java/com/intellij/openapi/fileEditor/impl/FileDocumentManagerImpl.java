// Stand-in for the platform's FileDocumentManagerImpl: the host's document manager, which can forget the documents
// edited since they were read (they are read from their files again on the next request).
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileDocumentManager;

public class FileDocumentManagerImpl extends FileDocumentManager {
  /** Whether a document changed both in memory and on disk asks its conflict solver; set by the IDE that binds documents. */
  public static boolean ourConflictsSolverEnabled = true;

  public synchronized void dropAllUnsavedDocuments() {
    documents.values().removeIf(this::isDocumentUnsaved);
  }
}
