package com.intellij.clion.embedded.execution.custom;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;

/**
 * The build-target helper of custom GDB server configurations: the CMake targets of the project.
 */
public class CustomGdbServerConfigurationHelper extends CidrCompoundConfigurationHelper {
  public CustomGdbServerConfigurationHelper(Project project) {
    super(project, new CMakeBuildConfigurationHelper(project));
  }
}
