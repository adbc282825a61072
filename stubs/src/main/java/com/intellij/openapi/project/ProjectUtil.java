// Stand-in for the platform's ProjectUtil.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectUtil {
  /** The project's base folder, when it has one. */
  public static com.intellij.openapi.module.Module[] getModules(Project project) {
    return com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
  }

  /** The project of the component's window; here, the first open project, else the default project. */
  public static Project guessCurrentProject(javax.swing.JComponent component) {
    Project[] open = ProjectManager.getInstance().getOpenProjects();
    return open.length > 0 ? open[0] : ProjectManager.getInstance().getDefaultProject();
  }

  public static VirtualFile guessProjectDir(Project project) { return project == null || project.isDefault() ? null : project.getBaseDir(); }
}
