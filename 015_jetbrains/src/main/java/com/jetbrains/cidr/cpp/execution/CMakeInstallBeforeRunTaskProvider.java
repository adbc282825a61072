/*
 * Before-run task that runs the CMake install step ahead of a CMake application run configuration.
 * Tasks are created only for CMakeAppRunConfiguration, and the provider is marked singleton.
 * executeTask defers to the CMakeBeforeRunTaskProviderMixin default. This provider supplies the
 * mixin hooks: convertBuildAndRunConfigurations, which reduces the configurations to an install
 * request, and executeCMakeTask, which submits an install task to the ProjectTaskManager and turns
 * its result into a Future<Boolean>.
 */
package com.jetbrains.cidr.cpp.execution;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.task.ProjectTaskContext;
import com.intellij.task.ProjectTaskManager;
import com.jetbrains.cidr.cpp.CLionCMakeBundle;
import com.jetbrains.cidr.cpp.execution.build.CMakeTargetAction;
import com.jetbrains.cidr.cpp.execution.build.tasks.CLionInstallTaskImpl;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CMakeInstallBeforeRunTaskProvider
  extends BeforeRunTaskProvider<CMakeInstallBeforeRunTaskProvider.CMakeInstallBeforeRunTask>
  implements CMakeBeforeRunTaskProviderMixin<CMakeInstallBeforeRunTaskProvider.CMakeInstallBeforeRunTask>
{
  /**
   * Identifies this task type; the task constructor passes the same key to BeforeRunTask, so
   * created tasks match this provider.
   */
  public static final Key<CMakeInstallBeforeRunTask> ID = Key.create("CMake.Install");

  @Override
  public Key<CMakeInstallBeforeRunTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return CLionCMakeBundle.message("cmake.install.name");
  }

  @Override
  public @Nullable CMakeInstallBeforeRunTask createTask(@NotNull RunConfiguration configuration) {
    // Returns null for any other configuration type, so no install task is offered there.
    if (canExecuteTask(configuration)) {
      return new CMakeInstallBeforeRunTask();
    }
    return null;
  }

  @Override
  public @Nullable Icon getIcon() {
    return CMakeTargetAction.Install.ICON;
  }

  @Override
  public boolean isSingleton() {
    // Marks the task as one that is not added more than once to a configuration.
    return true;
  }

  @Override
  public @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations convertBuildAndRunConfigurations(
      @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations buildAndRunConfigurations, @NotNull CMakeInstallBeforeRunTask task) {
    // Only the incoming build configuration is carried over. The next two arguments become null
    // and the last becomes "install", whatever the incoming value held.
    return new CMakeAppRunConfiguration.BuildAndRunConfigurations(buildAndRunConfigurations.buildConfiguration, null, null, "install");
  }

  @Override
  public @NotNull Future<Boolean> executeCMakeTask(@NotNull Project project,
                                                   @NotNull CMakeAppRunConfiguration.BuildAndRunConfigurations buildAndRunConfigurations,
                                                   @NotNull ProjectTaskContext taskContext)
  {
    // Completed from the task manager's promise callbacks, so the caller gets a standard Future it
    // can block on.
    CompletableFuture<Boolean> completable = new CompletableFuture<>();

    ProjectTaskManager taskManager = ProjectTaskManager.getInstance(project);

    taskManager
      .run(taskContext, new CLionInstallTaskImpl(buildAndRunConfigurations.buildConfiguration))
      .onSuccess(result -> {
        // Outcome mapping: an aborted run cancels the future, so get() throws
        // CancellationException. Errors complete it with false and a clean run with true. A failed
        // promise completes it exceptionally with the thrown cause.
        if (result.isAborted()) {
          completable.cancel(false);
        }
        else if (result.hasErrors()) {
          completable.complete(false);
        }
        else {
          completable.complete(true);
        }
      })
      .onError(throwable -> completable.completeExceptionally(throwable));

    return completable;
  }

  /**
   * Both overloads check only the configuration type; the instance override below ignores its task
   * argument.
   */
  private static boolean canExecuteTask(@NotNull RunConfiguration configuration) {
    return configuration instanceof CMakeAppRunConfiguration;
  }

  @Override
  public boolean canExecuteTask(@NotNull RunConfiguration configuration, @NotNull CMakeInstallBeforeRunTask task) {
    return canExecuteTask(configuration);
  }

  @Override
  public boolean executeTask(@NotNull DataContext context,
                             @NotNull RunConfiguration configuration,
                             @NotNull ExecutionEnvironment env,
                             @NotNull CMakeInstallBeforeRunTask task)
  {
    // Explicitly routes to the mixin interface's default implementation rather than to
    // BeforeRunTaskProvider's.
    return CMakeBeforeRunTaskProviderMixin.super.executeTask(context, configuration, env, task);
  }

  public static class CMakeInstallBeforeRunTask extends BeforeRunTask<CMakeInstallBeforeRunTask> {
    protected CMakeInstallBeforeRunTask() {
      super(ID);
    }
  }
}
