/*
 * Gives the memory profiler an environment built from the toolchain of the project's selected
 * CMake build configuration, or null when no toolchain environment can be found.
 */
package com.intellij.clion.profiling.memory;

import com.intellij.cidr.profiling.memory.MemoryProfileEnvironment;
import com.intellij.cidr.profiling.memory.MemoryProfileEnvironmentProvider;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CLionMemoryProfileEnvironmentProvider extends MemoryProfileEnvironmentProvider {
  @Override
  public @Nullable MemoryProfileEnvironment doGetEnvironment(@NotNull Project project) {
    CidrToolEnvironment cidrEnvironment = CLionMemoryProfileUtil.getEnvironment(project);
    // A missing toolchain environment yields null rather than an empty wrapper.
    return cidrEnvironment == null ? null : new CLionMemoryProfileEnvironment(cidrEnvironment);
  }
}
