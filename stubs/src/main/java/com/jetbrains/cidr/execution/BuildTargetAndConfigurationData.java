// Stand-in for the C/C++ tooling's BuildTargetAndConfigurationData: the target and build configuration a run
// configuration builds before it runs, by their names.
package com.jetbrains.cidr.execution;

public final class BuildTargetAndConfigurationData {
  public final BuildTargetData target;
  public final String configurationName;

  public BuildTargetAndConfigurationData(BuildTargetData target, String configurationName) {
    this.target = target;
    this.configurationName = configurationName;
  }

  public BuildTargetData target() { return target; }

  public String configurationName() { return configurationName; }

  @Override public boolean equals(Object o) {
    return o instanceof BuildTargetAndConfigurationData d && java.util.Objects.equals(target, d.target) &&
           java.util.Objects.equals(configurationName, d.configurationName);
  }

  @Override public int hashCode() { return java.util.Objects.hash(target, configurationName); }

  @Override public String toString() { return "BuildTargetAndConfigurationData[target=" + target + ", configurationName=" + configurationName + "]"; }

  public BuildTargetAndConfigurationData(CidrBuildTarget<?> target, CidrBuildConfiguration configuration) {
    this(target == null ? null : new BuildTargetData(target.getProjectName(), target.getName()),
         configuration == null ? null : configuration.getName());
  }

  public BuildTargetAndConfigurationData(String projectName, String targetName, String configurationName) {
    this(targetName == null ? null : new BuildTargetData(projectName, targetName), configurationName);
  }
}
