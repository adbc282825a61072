package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.UserDataHolderBase;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

/** The run configuration of a CMake application target. */
public final class CMakeAppRunConfiguration {
  private CMakeAppRunConfiguration() {
  }

  /** The project's selected run configuration when it runs a program with arguments, else null. */
  public static @Nullable com.intellij.execution.CommonProgramRunConfigurationParameters getSelectedRunConfiguration(@NotNull com.intellij.openapi.project.Project project) {
    com.intellij.execution.RunnerAndConfigurationSettings selected = com.intellij.execution.RunManager.getInstance(project).getSelectedConfiguration();
    return selected != null && selected.getConfiguration() instanceof com.intellij.execution.CommonProgramRunConfigurationParameters parameters ? parameters : null;
  }

  /**
   * What to build (a configuration, with an explicit target or the configuration's own) and what to run after.
   */
  public static final class BuildAndRunConfigurations extends UserDataHolderBase {
    public final @NotNull CMakeConfiguration buildConfiguration;
    public final @Nullable RunConfiguration runConfiguration;
    public final @Nullable File runExecutable;
    public final @Nullable String explicitBuildTargetName;

    public BuildAndRunConfigurations(@NotNull CMakeConfiguration buildConfiguration) {
      this(buildConfiguration, null, null, null);
    }

    public BuildAndRunConfigurations(@NotNull CMakeConfiguration buildConfiguration,
                                     @Nullable RunConfiguration runConfiguration,
                                     @Nullable File runExecutable,
                                     @Nullable String explicitBuildTargetName) {
      this.buildConfiguration = buildConfiguration;
      this.runConfiguration = runConfiguration;
      this.runExecutable = runExecutable;
      this.explicitBuildTargetName = explicitBuildTargetName;
    }

    /** The target cmake builds: the explicit one, else the configuration's target. */
    public @NotNull String getBuildTargetName() {
      return explicitBuildTargetName != null ? explicitBuildTargetName : buildConfiguration.getName();
    }
  }
}
