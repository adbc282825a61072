// Stand-in for the platform's VFileContentChangeEvent: a file's content changed.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileContentChangeEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFileContentChangeEvent(VirtualFile file) { myFile = file; }

  @Override public String getPath() { return myFile.getPath(); }

  @Override public VirtualFile getFile() { return myFile; }
}
