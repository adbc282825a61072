// Stand-in for the platform's FileType: a kind of file, by name and default extension.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDefaultExtension();

  default String getDescription() { return getName(); }

  default javax.swing.Icon getIcon() { return null; }

  default boolean isBinary() { return false; }

  default boolean isReadOnly() { return false; }

  /** The charset files of this type are read in, when the type knows it from the content; else null. */
  default String getCharset(com.intellij.openapi.vfs.VirtualFile file, byte[] content) { return null; }
}
