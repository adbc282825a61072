// Stand-in for the platform's FileEditor: an editor open on a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor {
  VirtualFile getFile();

  /** The editor's name, as its tab shows it: its file's. */
  default String getName() { return getFile().getName(); }

  /** What the structure view shows for this editor; null when it shows nothing. */
  default com.intellij.ide.structureView.StructureViewBuilder getStructureViewBuilder() { return null; }
}
