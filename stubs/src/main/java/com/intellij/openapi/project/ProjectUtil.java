// Stand-in for the platform's ProjectUtil.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

public final class ProjectUtil {
  /** The project's base folder, when it has one. */
  public static com.intellij.openapi.module.Module[] getModules(Project project) {
    return com.intellij.openapi.module.ModuleManager.getInstance(project).getModules();
  }

  public static VirtualFile guessProjectDir(Project project) { return project == null || project.isDefault() ? null : project.getBaseDir(); }
}
