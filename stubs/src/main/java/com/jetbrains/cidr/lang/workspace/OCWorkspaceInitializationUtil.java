// Stand-in for the C/C++ language engine's OCWorkspaceInitializationUtil: whether the language workspace holds any
// configuration (none here: configurations come from the build-system workspaces).
package com.jetbrains.cidr.lang.workspace;

import com.intellij.openapi.project.Project;

public final class OCWorkspaceInitializationUtil {
  private OCWorkspaceInitializationUtil() { }

  public static boolean isOCWorkspaceNotEmpty(Project project) { return false; }
}
