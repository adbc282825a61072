// Stand-in for the platform's VFileMoveEvent: a file was moved to another folder.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myOldPath;
  private final String myNewPath;

  public VFileMoveEvent(VirtualFile file, String oldPath, String newPath) {
    myFile = file;
    myOldPath = oldPath;
    myNewPath = newPath;
  }

  @Override public String getPath() { return myNewPath; }

  @Override public VirtualFile getFile() { return myFile; }

  /** The move of the file into the folder, told by the requestor that made it; its file is the one moved, where it goes
   *  (a file here stands for one path). */
  public VFileMoveEvent(Object requestor, VirtualFile file, VirtualFile newParent) {
    super(requestor);
    myOldPath = file.getPath();
    myNewPath = newParent.getPath() + "/" + file.getName();
    myFile = new com.intellij.openapi.vfs.newvfs.NewVirtualFile(java.nio.file.Path.of(myNewPath));
  }

  public String getOldPath() { return myOldPath; }

  public String getNewPath() { return myNewPath; }
}
