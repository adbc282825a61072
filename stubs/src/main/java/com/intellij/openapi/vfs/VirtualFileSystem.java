// Stand-in for the platform's VirtualFileSystem: a file system with a URL protocol.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();

  public abstract VirtualFile findFileByPath(String path);

  public VirtualFile refreshAndFindFileByPath(String path) { return findFileByPath(path); }
}
