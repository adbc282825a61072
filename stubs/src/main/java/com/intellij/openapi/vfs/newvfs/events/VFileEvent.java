// Stand-in for the platform's VFileEvent: one change of a file seen by a VFS refresh.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  public abstract String getPath();

  public abstract VirtualFile getFile();
}
