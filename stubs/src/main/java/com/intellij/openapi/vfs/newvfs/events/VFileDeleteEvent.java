// Stand-in for the platform's VFileDeleteEvent: a file was deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFileDeleteEvent(VirtualFile file) { this(null, file); }

  /** The deletion of the file, told by the requestor. */
  public VFileDeleteEvent(Object requestor, VirtualFile file) {
    super(requestor);
    myFile = file;
  }

  @Override public String getPath() { return myFile.getPath(); }

  @Override public VirtualFile getFile() { return myFile; }
}
