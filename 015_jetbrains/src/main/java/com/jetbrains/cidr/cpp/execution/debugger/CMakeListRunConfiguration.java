package com.jetbrains.cidr.cpp.execution.debugger;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo;
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs cmake on the project's CMakeLists.txt for one build profile (the execution target), under the debugger.
 */
public final class CMakeListRunConfiguration extends RunConfigurationBase<Object> {
  CMakeListRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  /**
   * The names of the loaded profiles that have an environment.
   */
  public static @NotNull List<String> getSupportedProfiles(@NotNull Project project) {
    List<String> result = new ArrayList<>();
    for (CMakeProfileInfo info : CMakeWorkspace.getInstance(project).getProfileInfos()) {
      if (info.getEnvironment() != null) {
        result.add(info.getProfile().getName());
      }
    }
    return result;
  }
}
