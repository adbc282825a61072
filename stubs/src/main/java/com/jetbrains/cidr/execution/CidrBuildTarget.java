// Stand-in for the C/C++ tooling's CidrBuildTarget: a target of a build system with its configurations.
package com.jetbrains.cidr.execution;

import javax.swing.Icon;
import java.util.List;

public interface CidrBuildTarget<C extends CidrBuildConfiguration> {
  String getName();

  String getProjectName();

  List<C> getBuildConfigurations();

  boolean isExecutable();

  default Icon getIcon() { return null; }
}
