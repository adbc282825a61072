// Stand-in for the C/C++ tooling's source of what the Build and Clean commands act on; registered under
// com.intellij.cidr.buildConfigurationProvider.
package com.jetbrains.cidr.execution.build;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.CidrBuildConfiguration;

import java.util.List;

public interface CidrBuildConfigurationProvider {
  ExtensionPointName<CidrBuildConfigurationProvider> EP_NAME = new ExtensionPointName<>("com.intellij.cidr.buildConfigurationProvider");

  List<CidrBuildConfiguration> getBuildableConfigurations(Project project);

  List<CidrBuildConfiguration> getCleanableConfigurations(Project project);

  boolean hasBuildableConfigurations(Project project);

  boolean hasCleanableConfigurations(Project project);
}
