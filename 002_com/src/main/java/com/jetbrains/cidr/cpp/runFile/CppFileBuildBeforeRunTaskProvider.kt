/*
 * Adds a before-run step that builds the target of a C++ single-file run configuration before that
 * configuration launches. The step is offered only for CppFileRunConfiguration. executeTask gets
 * the target from CppFileBuildTargetsService and hands its build configuration to
 * ProjectTaskManager. It then blocks until the asynchronous build result has been turned into a
 * boolean.
 */
package com.jetbrains.cidr.cpp.runfile

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindowId
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskManager
import com.jetbrains.cidr.execution.build.CidrBuildTargetAction
import java.util.concurrent.CompletableFuture
import javax.swing.Icon

class CppFileBuildBeforeRunTaskProvider : BeforeRunTaskProvider<CppFileBuildBeforeRunTaskProvider.BasicBuildBeforeRunTask>() {

  companion object {
    /**
     * The key is derived from the nested task class name and is shared by every task instance and
     * by getId.
     */
    private val ID: Key<BasicBuildBeforeRunTask> = Key.create(BasicBuildBeforeRunTask::class.java.name)
  }

  class BasicBuildBeforeRunTask : BeforeRunTask<BasicBuildBeforeRunTask>(ID) {
    init {
      // New tasks start enabled, so the build runs without the user switching it on.
      isEnabled = true
    }
  }

  override fun getId() = ID

  override fun getName() = CLionRunFileBundle.message("before.run.build.task.name")

  override fun getIcon(): Icon = CidrBuildTargetAction.ICON

  /**
   * Any other configuration type gets null, so this step is never attached to it.
   */
  override fun createTask(
    runConfiguration: RunConfiguration
  ): BasicBuildBeforeRunTask? = when(runConfiguration) {
    is CppFileRunConfiguration -> BasicBuildBeforeRunTask()
    else -> null
  }

  override fun canExecuteTask(
    configuration: RunConfiguration, task: BasicBuildBeforeRunTask
  ) = configuration is CppFileRunConfiguration

  override fun executeTask(
    context: DataContext,
    configuration: RunConfiguration,
    environment: ExecutionEnvironment,
    task: BasicBuildBeforeRunTask
  ): Boolean {

    val taskManager: ProjectTaskManager = ProjectTaskManager.getInstance(configuration.project)

    // The debug executor passes true to withForceDebugCompilation, and every other executor passes
    // false.
    val forceDebugBuild = (environment.executor.id == ToolWindowId.DEBUG)

    // This cast relies on canExecuteTask accepting only CppFileRunConfiguration; any other type
    // would throw ClassCastException here.
    val target: CppFileBuildTarget = configuration.project.service<CppFileBuildTargetsService>()
      .getTargetFor(configuration as CppFileRunConfiguration)

    val buildTask: ProjectTask = taskManager.createBuildTask(
      true,
      target.buildConfiguration.withForceDebugCompilation(forceDebugBuild)
    )

    // The execution session id and the configuration go into the task context, which ties this
    // build to the current launch.
    val sessionId = ExecutionManagerImpl.EXECUTION_SESSION_ID_KEY[environment]

    val projectTaskContext = ProjectTaskContext(sessionId, configuration)

    val future = CompletableFuture<Boolean>()
    taskManager.run(projectTaskContext, buildTask).onSuccess { result ->
      when {
        // An aborted build cancels the future, so future.get() below throws CancellationException
        // instead of returning.
        result.isAborted -> future.cancel(false)
        result.hasErrors() -> future.complete(false)
        else -> future.complete(true)
      }
    }.onError { throwable -> future.completeExceptionally(throwable) }

    // This blocks the calling thread until the build finishes; an error from onError is rethrown
    // by get() wrapped in ExecutionException.
    return future.get()
  }
}
