// Stand-in for the platform's ProjectLevelVcsManager: no version control plug-in is installed in the host, so no folder
// has a VCS.
package com.intellij.openapi.vcs;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class ProjectLevelVcsManager {
  private static final ProjectLevelVcsManager INSTANCE = new ProjectLevelVcsManager();

  public static ProjectLevelVcsManager getInstance(Project project) { return INSTANCE; }

  public AbstractVcs getVcsFor(VirtualFile file) { return null; }
}
