// Stand-in for the C/C++ tooling's BuildTargetAndConfigurationData: the target and build configuration a run
// configuration builds before it runs, by their names.
package com.jetbrains.cidr.execution;

public record BuildTargetAndConfigurationData(BuildTargetData target, String configurationName) {
  public BuildTargetAndConfigurationData(CidrBuildTarget<?> target, CidrBuildConfiguration configuration) {
    this(target == null ? null : new BuildTargetData(target.getProjectName(), target.getName()),
         configuration == null ? null : configuration.getName());
  }

  public BuildTargetAndConfigurationData(String projectName, String targetName, String configurationName) {
    this(targetName == null ? null : new BuildTargetData(projectName, targetName), configurationName);
  }
}
