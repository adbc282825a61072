// Stand-in for the C/C++ language engine's file-wide highlighter: where a source file stands relative to the project.
package com.jetbrains.cidr.lang.daemon;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;

public final class OCFileWideHighlighter {
  private OCFileWideHighlighter() { }

  public static ProjectSourceLocationKind getSourceFileKind(Project project, VirtualFile file) {
    return OCFileScopeProvider.Companion.getProjectSourceLocationKind(project, file);
  }

  /** The kind from the open projects' workspaces, without asking for a read action. */
  public static ProjectSourceLocationKind getSourceFileKindFast(VirtualFile file) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (getSourceFileKind(project, file).isInProject()) return ProjectSourceLocationKind.PROJECT_OR_LIBRARY_SOURCE;
    }
    return ProjectSourceLocationKind.OUT_OF_PROJECT_OR_LIBRARY_SOURCE;
  }
}
