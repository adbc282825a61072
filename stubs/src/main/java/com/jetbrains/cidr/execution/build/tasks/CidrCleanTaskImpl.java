// Stand-in for the C/C++ tooling's clean task of a build configuration.
package com.jetbrains.cidr.execution.build.tasks;

import com.intellij.task.ProjectTask;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;

public class CidrCleanTaskImpl implements ProjectTask {
  private final CidrBuildConfiguration myConfiguration;

  public CidrCleanTaskImpl(CidrBuildConfiguration configuration) { myConfiguration = configuration; }

  public CidrBuildConfiguration getConfiguration() { return myConfiguration; }

  @Override public String getPresentableName() { return "Clean " + myConfiguration.getName(); }
}
