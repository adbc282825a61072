// Stand-in for the platform's VFileEvent: one change of a file seen by a VFS refresh, or told by the requestor that made
// it through the VFS.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class VFileEvent {
  private final Object myRequestor;

  protected VFileEvent() { this(null); }

  /** A change made by the requestor (null for a change a refresh found). */
  protected VFileEvent(Object requestor) { myRequestor = requestor; }

  public Object getRequestor() { return myRequestor; }

  /** Whether a refresh found the change (it has no requestor). */
  public boolean isFromRefresh() { return myRequestor == null; }

  public abstract String getPath();

  public abstract VirtualFile getFile();
}
