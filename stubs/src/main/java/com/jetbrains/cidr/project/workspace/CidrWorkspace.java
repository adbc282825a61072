// Stand-in for the C/C++ project model's CidrWorkspace: a project's build-system workspace (CMake, single files...),
// with its content roots; the workspace manager keeps its state.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.cidr.lang.workspace.OCResolveConfiguration;
import com.jetbrains.cidr.lang.workspace.OCWorkspace;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

public abstract class CidrWorkspace extends UserDataHolderBase {
  protected final Project project;
  private File contentRoot;

  protected CidrWorkspace(Project project) { this.project = project; }

  public Project getProject() { return project; }

  /** The roots of the files this workspace covers: its explicit content root, else the project folder, and each source
   *  file of the model's resolve configurations outside it. */
  public Set<File> getContentRoots() {
    Set<File> roots = new java.util.LinkedHashSet<>();
    if (contentRoot != null) roots.add(contentRoot); else if (project.getBasePath() != null) roots.add(new File(project.getBasePath()));
    for (OCResolveConfiguration configuration : OCWorkspace.getInstance(project).getConfigurations()) {
      for (VirtualFile source : configuration.getSources()) {
        if (roots.stream().noneMatch(root -> Path.of(source.getPath()).startsWith(root.toPath()))) roots.add(new File(source.getPath()));
      }
    }
    return roots;
  }

  public File getContentRoot() { return contentRoot; }

  /** A content root beyond the project's folder is then watched by the host's file watcher, with its subfolders (the
   *  project's folder is watched so from its opening). */
  public void changeContentRoot(File root) {
    contentRoot = root;
    if (root != null && root.isDirectory() && !root.toPath().equals(Path.of(String.valueOf(project.getBasePath())))) {
      LocalFileSystem.getInstance().addRootToWatch(root.getPath(), true);
    }
  }

  public void changeContentRoot(VirtualFile root) { changeContentRoot(new File(root.getPath())); }

  /** The explicit content root, else the project folder, as a file that exists; null when neither does. */
  public VirtualFile getEffectiveContentRoot() {
    if (contentRoot != null) return LocalFileSystem.getInstance().findFileByIoFile(contentRoot);
    return project.getBasePath() == null ? null : LocalFileSystem.getInstance().findFileByPath(project.getBasePath());
  }

  public Path getProjectPath() throws NullFallbackProjectPathException {
    if (contentRoot != null) return contentRoot.toPath();
    if (project.getBasePath() == null) throw new NullFallbackProjectPathException();
    return Path.of(project.getBasePath());
  }

  public boolean isInitialized() { return CidrWorkspaceManager.getInstance(project).getState(this).getPassedInitializationState(); }

  public static List<CidrWorkspace> getInitializedWorkspaces(Project project) {
    return CidrWorkspaceManager.getInstance(project).getInitializedWorkspaces();
  }

  public static class NullFallbackProjectPathException extends RuntimeException {
    public NullFallbackProjectPathException() { super("The project has no path to fall back to"); }
  }
}
