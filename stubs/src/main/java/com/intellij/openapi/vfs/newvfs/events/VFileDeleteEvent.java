// Stand-in for the platform's VFileDeleteEvent: a file was deleted.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile myFile;

  public VFileDeleteEvent(VirtualFile file) { myFile = file; }

  /** The deletion of the file, told by the requestor. */
  public VFileDeleteEvent(Object requestor, VirtualFile file) { this(file); }

  @Override public String getPath() { return myFile.getPath(); }

  @Override public VirtualFile getFile() { return myFile; }
}
