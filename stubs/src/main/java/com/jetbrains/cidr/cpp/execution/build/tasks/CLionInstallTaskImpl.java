// Stand-in for the C/C++ IDE's install task of a build configuration (the build system's install step).
package com.jetbrains.cidr.cpp.execution.build.tasks;

import com.intellij.task.ProjectTask;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;

public class CLionInstallTaskImpl implements ProjectTask {
  private final CidrBuildConfiguration myConfiguration;

  public CLionInstallTaskImpl(CidrBuildConfiguration configuration) { myConfiguration = configuration; }

  public CidrBuildConfiguration getConfiguration() { return myConfiguration; }

  @Override public String getPresentableName() { return "Install " + myConfiguration.getName(); }
}
