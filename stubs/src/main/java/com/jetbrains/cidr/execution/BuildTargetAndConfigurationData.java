// Stand-in for the C/C++ tooling's BuildTargetAndConfigurationData: the target and build configuration a run
// configuration builds before it runs.
package com.jetbrains.cidr.execution;

public record BuildTargetAndConfigurationData(CidrBuildTarget<?> target, CidrBuildConfiguration configuration) { }
