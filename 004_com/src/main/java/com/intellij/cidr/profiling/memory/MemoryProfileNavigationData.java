package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Where a stack frame points: the local file, its document and the zero-based line.
 */
public record MemoryProfileNavigationData(VirtualFile file, Document document, int line) {
  public VirtualFile getVirtualFile() { return file; }

  public Document getDocument() { return document; }

  public int getLineNumber() { return line; }

  /** Whether the line is one of the document's: a frame without a line gives a negative one. */
  public boolean isLineNumberValid() { return line >= 0 && line < document.getLineCount(); }
}
