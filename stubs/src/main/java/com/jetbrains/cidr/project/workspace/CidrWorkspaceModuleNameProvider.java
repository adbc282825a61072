// Stand-in for the C/C++ project model's extension that names the module of a project's workspaces.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;

import java.util.List;

public interface CidrWorkspaceModuleNameProvider {
  String getEffectiveModuleName(Project project, List<CidrWorkspace> workspaces);
}
