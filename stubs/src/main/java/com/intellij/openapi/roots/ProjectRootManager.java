// Stand-in for the platform's project root manager: the file index of the project.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;

public final class ProjectRootManager {
  private final ProjectFileIndex fileIndex;

  private ProjectRootManager(Project project) { fileIndex = new ProjectFileIndex(project); }

  public static ProjectRootManager getInstance(Project project) { return new ProjectRootManager(project); }

  public ProjectFileIndex getFileIndex() { return fileIndex; }
}
