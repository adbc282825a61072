// Stand-in for the platform's project root manager: the file index of the project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectRootManager {
  private final ProjectFileIndex fileIndex;

  private final Project project;

  private ProjectRootManager(Project project) {
    this.project = project;
    fileIndex = new ProjectFileIndex(project);
  }

  /** The content root: the project's base dir. */
  public VirtualFile[] getContentRoots() {
    VirtualFile base = project.getBaseDir();
    return base == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{base};
  }

  public static ProjectRootManager getInstance(Project project) { return new ProjectRootManager(project); }

  public ProjectFileIndex getFileIndex() { return fileIndex; }
}
