/*
 * Keeps no settings of its own: each run hands the execution environment to a new
 * CMakeRunProfileState, whatever the executor. The static getSupportedProfiles walks the
 * workspace's profile infos in order. It keeps the names of the profiles whose environment has a
 * toolchain that CMakeRunProfileState.isSupportedToolchain accepts.
 */
package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs cmake on the project's CMakeLists.txt for one build profile (the execution target), under the debugger.
 */
public final class CMakeListRunConfiguration extends RunConfigurationBase<Object> implements RunProfile {
  CMakeListRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  @Override
  public @NotNull RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    return new CMakeRunProfileState(environment);
  }

  /**
   * The names of the loaded profiles whose toolchain the CMake debugger supports.
   */
  public static @NotNull List<String> getSupportedProfiles(@NotNull Project project) {
    List<String> result = new ArrayList<>();
    for (CMakeProfileInfo info : CMakeWorkspace.getInstance(project).getProfileInfos()) {
      CPPEnvironment environment = info.getEnvironment();
      // A profile whose environment is null is skipped, just like one with an unsupported
      // toolchain. When no profile passes, the result is an empty list, never null.
      if (environment != null && CMakeRunProfileState.isSupportedToolchain(environment.getToolchain())) {
        result.add(info.getProfile().getName());
      }
    }
    return result;
  }
}
