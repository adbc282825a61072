package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.ConfigurationTypeBase;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/** A kind of run configuration of CMake targets. */
public abstract class CMakeRunConfigurationType extends ConfigurationTypeBase {
  protected CMakeRunConfigurationType(@NotNull String id, @NotNull String displayName, @NotNull String description, Icon icon) {
    super(id, displayName, description, icon);
  }

  /** The targets and configurations of the project's CMake model, as run configurations see them. */
  public static @NotNull CMakeBuildConfigurationHelper getHelper(@NotNull Project project) {
    return new CMakeBuildConfigurationHelper(project);
  }
}
