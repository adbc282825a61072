package com.intellij.cidr.profiling.memory;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the environment the memory profilers of a project run in; the first registered provider that has one wins.
 */
public abstract class MemoryProfileEnvironmentProvider {
  public static final ExtensionPointName<MemoryProfileEnvironmentProvider> EP_NAME =
    ExtensionPointName.create("cidr.profiling.memoryProfileEnvironmentProvider");

  public abstract @Nullable MemoryProfileEnvironment doGetEnvironment(@NotNull Project project);

  public static @Nullable MemoryProfileEnvironment getEnvironment(@NotNull Project project) {
    for (MemoryProfileEnvironmentProvider provider : EP_NAME.getExtensionList()) {
      MemoryProfileEnvironment environment = provider.doGetEnvironment(project);
      if (environment != null) return environment;
    }
    return null;
  }
}
