// Stand-in for the C/C++ IDE's helper of run configurations that build a target of the project's build system.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.openapi.project.Project;

public class CidrCompoundConfigurationHelper {
  private final Project myProject;

  public CidrCompoundConfigurationHelper(Project project) { myProject = project; }

  public Project getProject() { return myProject; }
}
