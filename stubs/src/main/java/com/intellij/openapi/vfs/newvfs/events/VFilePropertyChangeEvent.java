// Stand-in for the platform's VFilePropertyChangeEvent: a property of a file changed (a rename changes its name).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final boolean myRename;
  private final String myOldPath;
  private final String myNewPath;

  public VFilePropertyChangeEvent(VirtualFile file, boolean rename, String oldPath, String newPath) {
    myFile = file;
    myRename = rename;
    myOldPath = oldPath;
    myNewPath = newPath;
  }

  @Override public String getPath() { return myNewPath; }

  @Override public VirtualFile getFile() { return myFile; }

  public boolean isRename() { return myRename; }

  /** The property that changed: the name for a rename, else not known here. */
  public String getPropertyName() { return myRename ? VirtualFile.PROP_NAME : null; }

  public String getOldPath() { return myOldPath; }

  public String getNewPath() { return myNewPath; }
}
