// Stand-in for the platform's ProjectScope: the files of a project (its content), of its libraries (none) or of all.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public final class ProjectScope {
  private ProjectScope() { }

  public static GlobalSearchScope getProjectScope(Project project) { return GlobalSearchScope.projectScope(project); }

  public static GlobalSearchScope getContentScope(Project project) { return GlobalSearchScope.projectScope(project); }

  public static GlobalSearchScope getAllScope(Project project) { return GlobalSearchScope.allScope(project); }

  /** The files of the project's libraries: none, as the host's projects have no libraries. */
  public static GlobalSearchScope getLibrariesScope(Project project) {
    return new GlobalSearchScope() {
      @Override public String toString() { return "libraries of " + project.getName(); }

      @Override public boolean accept(com.intellij.openapi.vfs.VirtualFile file) { return false; }
    };
  }
}
