// Stand-in for the C/C++ tooling's BuildTargetData: a target named by project and target name.
package com.jetbrains.cidr.execution;

public record BuildTargetData(String projectName, String targetName) {
  public BuildTargetData(com.jetbrains.cidr.execution.CidrBuildTarget<?> target) { this(target.getProjectName(), target.getName()); }
}
