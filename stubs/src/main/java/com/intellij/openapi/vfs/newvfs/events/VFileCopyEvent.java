// Stand-in for the platform's VFileCopyEvent: a file was copied into a folder under a new name.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileCopyEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final VirtualFile myNewParent;
  private final String myNewChildName;

  public VFileCopyEvent(VirtualFile file, VirtualFile newParent, String newChildName) { this(null, file, newParent, newChildName); }

  /** The copy of the file, told by the requestor that made it. */
  public VFileCopyEvent(Object requestor, VirtualFile file, VirtualFile newParent, String newChildName) {
    super(requestor);
    myFile = file;
    myNewParent = newParent;
    myNewChildName = newChildName;
  }

  @Override public String getPath() { return myNewParent.getPath() + "/" + myNewChildName; }

  @Override public VirtualFile getFile() { return myFile; }

  public VirtualFile getNewParent() { return myNewParent; }

  public String getNewChildName() { return myNewChildName; }

  public VirtualFile findCreatedFile() { return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getPath()); }
}
