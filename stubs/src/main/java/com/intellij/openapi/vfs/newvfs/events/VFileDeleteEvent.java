// Stand-in for the platform's VFileDeleteEvent: a file was deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFileDeleteEvent(VirtualFile file) { myFile = file; }

  @Override public String getPath() { return myFile.getPath(); }

  @Override public VirtualFile getFile() { return myFile; }
}
