// Stand-in for the platform's GlobalSearchScope: a set of files to search, here only the whole project.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public abstract class GlobalSearchScope extends SearchScope {
  /** The scope of no file. */
  public static final GlobalSearchScope EMPTY_SCOPE = new GlobalSearchScope() {
    @Override public boolean accept(com.intellij.openapi.vfs.VirtualFile file) { return false; }
    @Override public String toString() { return "empty"; }
  };

  public static GlobalSearchScope projectScope(Project project) {
    return new GlobalSearchScope() {
      @Override public String toString() { return "project " + project.getName(); }
      @Override public Project getProject() { return project; }
    };
  }

  /** Whether the file is in the scope: a file under the project's folder for a project's scope, any file else. */
  public boolean accept(com.intellij.openapi.vfs.VirtualFile file) {
    Project project = getProject();
    return project == null || project.getBasePath() == null || file.getPath().startsWith(project.getBasePath() + "/");
  }

  public boolean contains(com.intellij.openapi.vfs.VirtualFile file) { return accept(file); }

  /** The project searched, when the scope is a project's. */
  public Project getProject() { return null; }

  public static GlobalSearchScope allScope(Project project) {
    return new GlobalSearchScope() {
      @Override public String toString() { return "all of " + project.getName(); }
    };
  }
}
