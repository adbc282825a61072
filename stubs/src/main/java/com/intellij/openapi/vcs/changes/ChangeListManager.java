// Stand-in for the platform's ChangeListManager: with no version control in the host, no file is ignored by a VCS and
// no change-list update is pending, so a follow-up runs at once.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ChangeListManager {
  private static final ChangeListManager INSTANCE = new ChangeListManager();

  public static ChangeListManager getInstance(Project project) { return INSTANCE; }

  public boolean isIgnoredFile(VirtualFile file) { return false; }

  public void invokeAfterUpdate(Runnable afterUpdate, InvokeAfterUpdateMode mode, String title, com.intellij.openapi.application.ModalityState state) {
    afterUpdate.run();
  }
}
