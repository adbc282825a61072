// Stand-in for the C/C++ IDE's build-system side of compound run configurations: the profiles a target is built in.
package com.jetbrains.cidr.cpp.execution.compound;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.BuildTargetData;

import java.util.List;

public interface CidrCompoundConfigurationContext {
  /** The profiles of the target, or of the whole project when the target is null. */
  List<String> getBuildProfiles(Project project, BuildTargetData target);
}
