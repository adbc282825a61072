/*
 * Each template it produces is a CMakeListRunConfiguration of the given project with an empty
 * name, under a fixed factory id.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the run configurations that debug the project's CMakeLists.txt.
 */
public final class CMakeListConfigurationFactory extends ConfigurationFactory {
  CMakeListConfigurationFactory(@NotNull CMakeListConfigurationType type) {
    super(type);
  }

  @Override
  public @NotNull String getId() {
    // The platform stores configurations with their factory's id, so changing this string detaches
    // configurations that were already saved.
    return "CMakeListConfigurationFactory";
  }

  @Override
  public @NotNull RunConfiguration createTemplateConfiguration(@NotNull Project project) {
    return new CMakeListRunConfiguration(project, this, "");
  }
}
