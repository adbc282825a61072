// Stand-in for the C/C++ IDE's run configuration that builds a target of the project's build system and runs a program
// of its own (embedded and remote runs); the build system's context names the profiles the target is built in.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.BuildTargetData;
import com.jetbrains.cidr.execution.CidrRunConfiguration;

import java.util.List;

public abstract class CidrCompoundRunConfiguration extends CidrRunConfiguration {
  private BuildTargetData myTargetData;

  protected CidrCompoundRunConfiguration(Project project, ConfigurationFactory factory, String name) { super(project, factory, name); }

  public BuildTargetData getTargetData() { return myTargetData; }

  public void setTargetData(BuildTargetData targetData) { myTargetData = targetData; }

  public List<String> getBuildProfiles(CidrCompoundConfigurationContext context) { return context.getBuildProfiles(getProject(), myTargetData); }
}
