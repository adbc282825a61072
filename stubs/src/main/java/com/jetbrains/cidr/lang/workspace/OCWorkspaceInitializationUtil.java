// Stand-in for the C/C++ language engine's OCWorkspaceInitializationUtil: whether the language workspace holds any
// configuration committed by a build-system workspace.
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;

public final class OCWorkspaceInitializationUtil {
  private OCWorkspaceInitializationUtil() { }

  public static boolean isOCWorkspaceNotEmpty(Project project) { return !OCWorkspace.getInstance(project).getConfigurations().isEmpty(); }
}
