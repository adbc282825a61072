package com.intellij.clion.embedded.execution.custom;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.compound.CidrCompoundConfigurationHelper;

/**
 * The build-target helper of custom GDB server configurations.
 */
public class CustomGdbServerConfigurationHelper extends CidrCompoundConfigurationHelper {
  public CustomGdbServerConfigurationHelper(Project project) {
    super(project);
  }
}
