package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.task.ProjectTaskContext;
import com.jetbrains.cidr.cpp.CPPLog;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

/**
 * The common part of the CMake before-run tasks: what the run configuration builds in the profile the run goes to,
 * turned by the task into what the task builds, then built.
 */
public interface CMakeBeforeRunTaskProviderMixin<T extends BeforeRunTask<?>> {
  @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations convertBuildAndRunConfigurations(
    @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations buildAndRunConfigurations, @NotNull T task);

  @NotNull Future<Boolean> executeCMakeTask(@NotNull Project project,
                                            @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations buildAndRunConfigurations,
                                            @NotNull ProjectTaskContext taskContext);

  /** False when the configuration has nothing to build in the run's profile, or the build fails or is cancelled. */
  default boolean executeTask(@NotNull DataContext context,
                              @NotNull RunConfiguration configuration,
                              @NotNull ExecutionEnvironment env,
                              @NotNull T task) {
    if (!(configuration instanceof CMakeAppRunConfiguration cmakeConfiguration) ||
        !(env.getExecutionTarget() instanceof CMakeBuildProfileExecutionTarget target)) {
      return false;
    }
    CMakeAppRunConfiguration.BuildAndRunConfigurations configurations = cmakeConfiguration.getBuildAndRunConfigurations(target.getProfileName());
    if (configurations == null) return false;
    try {
      return executeCMakeTask(env.getProject(), convertBuildAndRunConfigurations(configurations, task),
                              new ProjectTaskContext(null, configuration)).get();
    }
    catch (CancellationException e) {
      return false;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
    catch (java.util.concurrent.ExecutionException e) {
      CPPLog.LOG.warn("Before-run task of " + configuration.getName() + " failed", e.getCause());
      return false;
    }
  }
}
