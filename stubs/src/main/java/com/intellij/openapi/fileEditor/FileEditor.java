// Stand-in for the platform's FileEditor: an editor open on a file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public interface FileEditor {
  VirtualFile getFile();
}
