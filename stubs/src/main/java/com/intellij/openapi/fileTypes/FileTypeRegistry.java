// Stand-in for the platform's FileTypeRegistry: the file types by file, answered by the FileTypeManager stand-in.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileTypeRegistry {
  public static FileTypeRegistry getInstance() { return FileTypeManager.getInstance(); }

  public abstract boolean isFileOfType(VirtualFile file, FileType type);
}
