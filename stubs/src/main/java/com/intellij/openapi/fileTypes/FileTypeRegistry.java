// Stand-in for the platform's FileTypeRegistry: the file types by file, answered by the FileTypeManager stand-in.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileTypeRegistry {
  public static FileTypeRegistry getInstance() { return FileTypeManager.getInstance(); }

  public abstract boolean isFileOfType(VirtualFile file, FileType type);

  /** The registered type of files with the extension; null when none is. */
  public abstract FileType getFileTypeByExtension(String extension);

  /** The type of the file: the one set on it, else the registered type of its name. */
  public abstract FileType getFileTypeByFile(VirtualFile file);
}
