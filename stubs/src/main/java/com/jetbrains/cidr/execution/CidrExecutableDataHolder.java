// Stand-in for the C/C++ tooling's CidrExecutableDataHolder: a run configuration that holds the executable it runs.
package com.jetbrains.cidr.execution;

public interface CidrExecutableDataHolder {
  ExecutableData getExecutableData();

  void setExecutableData(ExecutableData data);
}
