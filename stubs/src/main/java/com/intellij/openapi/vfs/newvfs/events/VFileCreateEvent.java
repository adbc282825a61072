// Stand-in for the platform's VFileCreateEvent: a file was created in a folder.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

public class VFileCreateEvent extends VFileEvent {
  private final String myPath;

  public VFileCreateEvent(String path) { myPath = path; }

  /** The creation of the file, told by the requestor that created it. */
  public VFileCreateEvent(Object requestor, String path) {
    super(requestor);
    myPath = path;
  }

  @Override public String getPath() { return myPath; }

  /** The created file, or null when it is gone again. */
  @Override public VirtualFile getFile() { return LocalFileSystem.getInstance().findFileByPath(myPath); }
}
