// Stand-in for the platform's ManagingFS: the managing file system, here the local one.
package com.intellij.openapi.vfs.newvfs;

public final class ManagingFS {
  private static final ManagingFS INSTANCE = new ManagingFS();

  public static ManagingFS getInstance() { return INSTANCE; }
}
