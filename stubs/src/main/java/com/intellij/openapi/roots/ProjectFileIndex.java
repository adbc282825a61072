// Stand-in for the platform's project file index: a file is in the project's content when it lies under its base dir
// and under no excluded folder of the C/C++ root configuration (a CMake profile's build folder).
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectFileIndex {
  private final Project project;

  ProjectFileIndex(Project project) { this.project = project; }

  public boolean isInContent(VirtualFile file) {
    String base = project.getBasePath();
    return base != null && file != null && (file.getPath() + "/").startsWith(base.endsWith("/") ? base : base + "/") && !isExcluded(file);
  }

  public boolean isInSourceContent(VirtualFile file) { return isInContent(file); }

  /** Whether the file is in a library of the project: this host's projects have no libraries. */
  public boolean isInLibrary(VirtualFile file) { return false; }

  public static ProjectFileIndex getInstance(Project project) { return ProjectRootManager.getInstance(project).getFileIndex(); }

  /** Walks the project's base dir, parents before children, until [iterator] says stop. */
  public boolean iterateContent(ContentIterator iterator) {
    VirtualFile base = project.getBaseDir();
    return base == null || iterate(base, iterator);
  }

  private static boolean iterate(VirtualFile file, ContentIterator iterator) {
    if (!iterator.processFile(file)) return false;
    for (VirtualFile child : file.getChildren()) if (!iterate(child, iterator)) return false;
    return true;
  }

  /** The project's module for a file of its content. */
  public com.intellij.openapi.module.Module getModuleForFile(VirtualFile file, boolean honorExclusion) {
    if (!isInContent(file)) return null;
    com.intellij.openapi.module.Module[] modules = com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
    return modules.length == 0 ? null : modules[0];
  }

  public boolean isExcluded(VirtualFile file) {
    java.nio.file.Path path = java.nio.file.Path.of(file.getPath());
    return com.jetbrains.cidr.project.CidrRootConfiguration.getInstance(project).getExcludeRoots().stream().anyMatch(it -> path.startsWith(it.toPath()));
  }

  /** The content root holding the file: the project's base dir, its one root here; null outside the content. */
  public VirtualFile getContentRootForFile(VirtualFile file) { return isInContent(file) ? project.getBaseDir() : null; }

  /** The source root holding the file: the content root, which is all source here. */
  public VirtualFile getSourceRootForFile(VirtualFile file) { return getContentRootForFile(file); }

  /** The library class root holding the file: none, as this host has no libraries. */
  public VirtualFile getClassRootForFile(VirtualFile file) { return null; }
}
