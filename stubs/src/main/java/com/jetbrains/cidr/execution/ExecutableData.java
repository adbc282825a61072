// Stand-in for the C/C++ tooling's ExecutableData: the program a run configuration runs, by path or by target.
package com.jetbrains.cidr.execution;

public record ExecutableData(String path, BuildTargetData target) {
  public ExecutableData(BuildTargetData target) { this(null, target); }
}
