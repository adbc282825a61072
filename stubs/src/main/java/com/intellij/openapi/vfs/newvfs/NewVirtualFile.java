// Stand-in for the platform's NewVirtualFile: the kind of every file of the local file system.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

public class NewVirtualFile extends VirtualFile {
  public NewVirtualFile(Path path) { super(path); }
}
