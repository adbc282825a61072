// Stand-in for the C/C++ project model's extension that gives a project's workspace of one build system.
package com.jetbrains.cidr.project.workspace;

import com.intellij.openapi.project.Project;

public interface CidrWorkspaceProvider {
  CidrWorkspace getWorkspace(Project project);
}
