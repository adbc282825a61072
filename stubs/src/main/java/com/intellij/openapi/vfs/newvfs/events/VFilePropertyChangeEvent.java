// Stand-in for the platform's VFilePropertyChangeEvent: a property of a file changed (a rename changes its name), with
// its old and new value.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final boolean myRename;
  private final String myOldPath;
  private final String myNewPath;
  private final String myPropertyName;
  private final Object myOldValue;
  private final Object myNewValue;

  public VFilePropertyChangeEvent(VirtualFile file, boolean rename, String oldPath, String newPath) {
    myFile = file;
    myRename = rename;
    myOldPath = oldPath;
    myNewPath = newPath;
    myPropertyName = rename ? VirtualFile.PROP_NAME : null;
    myOldValue = oldPath;
    myNewValue = newPath;
  }

  /** A change of the property from the old value to the new one, told by the requestor (a rename: from the old name to
   *  the new one in the file's folder). */
  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    super(requestor);
    myFile = file;
    myRename = VirtualFile.PROP_NAME.equals(propertyName);
    myOldPath = myRename ? file.getParent().getPath() + "/" + oldValue : file.getPath();
    myNewPath = myRename ? file.getParent().getPath() + "/" + newValue : file.getPath();
    myPropertyName = propertyName;
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  @Override public String getPath() { return myNewPath; }

  @Override public VirtualFile getFile() { return myFile; }

  public boolean isRename() { return myRename; }

  /** The property that changed: the name for a rename, else the one the event was made with. */
  public String getPropertyName() { return myPropertyName; }

  public Object getOldValue() { return myOldValue; }

  public Object getNewValue() { return myNewValue; }

  public String getOldPath() { return myOldPath; }

  public String getNewPath() { return myNewPath; }
}
