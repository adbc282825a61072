// Stand-in for the C/C++ IDE's per-build-system part of the run configuration generation: the configurations a loaded
// project should have.
package com.jetbrains.cidr.cpp.execution.manager;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import java.util.List;

public interface CLionRunConfigurationManagerHelper {
  List<RunConfiguration> generateConfigurations(Project project);
}
