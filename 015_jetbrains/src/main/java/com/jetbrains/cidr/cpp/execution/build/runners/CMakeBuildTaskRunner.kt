/*
 * Runs CMake build and clean project tasks in two stages. First, expandTask rewrites incoming
 * tasks: a non-incremental build of one configuration gains a preceding clean task, and a module
 * build fans out into cleans plus builds of the "all" target for every profile configuration. Then
 * executeTask accepts only configuration-level build tasks. It builds them through CMakeBuild and
 * passes the result and the returned promise to CLionBuildUtil.handleProjectTaskResults.
 */
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.execution.impl.ExecutionManagerImpl
import com.intellij.openapi.application.runReadAction
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectModelBuildableElement
import com.intellij.openapi.ui.MessageType
import com.intellij.task.ModuleBuildTask
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskRunner
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.CPPLog
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeExplicitTargetConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeRunConfigurationType
import com.jetbrains.cidr.cpp.execution.build.CLionBuildUtil
import com.jetbrains.cidr.cpp.execution.build.CMakeBuild
import com.jetbrains.cidr.execution.CidrBuildConfiguration
import com.jetbrains.cidr.execution.build.runners.CidrTaskRunner
import com.jetbrains.cidr.execution.build.tasks.CidrCleanTaskImpl

import org.jetbrains.concurrency.AsyncPromise

internal object CMakeBuildTaskRunner : CidrTaskRunner {
  /**
   * Resolves the CMake configuration behind a task: either the element itself, or the
   * configuration wrapped by an explicit-target element; the assertion states that no other
   * element type is expected here.
   */
  private fun getConfiguration(task: ProjectModelBuildTask<out ProjectModelBuildableElement>): CMakeConfiguration {
    val configuration: CMakeConfiguration
    if (task.buildableElement is CMakeConfiguration) {
      configuration = task.buildableElement as CMakeConfiguration
    } else {
      CPPLog.LOG.assertTrue(task.buildableElement is CMakeExplicitTargetConfiguration)
      configuration = (task.buildableElement as CMakeExplicitTargetConfiguration).cmakeConfiguration
    }
    return configuration
  }

  /**
   * Only explicit-target elements carry a target name; a plain configuration gives null.
   */
  private fun getExplicitTargetName(buildableElement: ProjectModelBuildableElement): String? {
    return if (buildableElement is CMakeExplicitTargetConfiguration) buildableElement.explicitBuildTargetName else null
  }

  /**
   * Any other task kind is logged as an error and expands to nothing, so it is dropped.
   */
  override fun expandTask(task: ProjectTask): List<ProjectTask> {
    return if (task is ProjectModelBuildTask<*>) {
      expandBuildTask(task)
    } else if (task is ModuleBuildTask) {
      expandModule(task)
    } else {
      CPPLog.LOG.error("Invalid project task: " + task.presentableName)
      emptyList()
    }
  }

  /**
   * The promise is created here and filled by build before it is returned as the task's result.
   */
  override suspend fun executeTask(project: Project, task: ProjectTask, sessionId: Any, context: ProjectTaskContext): Any? {
    CPPLog.LOG.assertTrue(task is ProjectModelBuildTask<*>)
    val promise = AsyncPromise<ProjectTaskRunner.Result?>()
    build(project, task as ProjectModelBuildTask<*>, promise, sessionId)
    return promise
  }

  fun build(
    project: Project,
    task: ProjectModelBuildTask<*>,
    promise: AsyncPromise<ProjectTaskRunner.Result?>,
    sessionId: Any,
  ) {
    val configuration = getConfiguration(task)
    val buildableElement = task.buildableElement
    // The pair holds only the configuration and the explicit target name, with both middle
    // arguments null, and is tagged with the session id so the build is tied to this execution
    // session.
    val configurations = CMakeAppRunConfiguration.BuildAndRunConfigurations(configuration, null, null, getExplicitTargetName(buildableElement))
    configurations.putUserData(ExecutionManagerImpl.EXECUTION_SESSION_ID_KEY, sessionId)
    val result = CMakeBuild.build(project, configurations)
    CLionBuildUtil.handleProjectTaskResults(result, promise)
  }

  // A non-incremental build cleans the configuration before building it
  private fun expandBuildTask(task: ProjectModelBuildTask<*>): List<ProjectTask> {
    return if (task.isIncrementalBuild) {
      listOf<ProjectTask>(task)
    } else {
      // For example, a rebuild of configuration D expands to [clean D, build D], so the clean runs
      // first.
      listOf<ProjectTask>(CidrCleanTaskImpl(getConfiguration(task) as CidrBuildConfiguration), task)
    }
  }

  private fun expandModule(task: ModuleBuildTask): List<ProjectTask> {
    val project = task.module.project
    // Every profile configuration of the project is collected inside a read action.
    val configurations = runReadAction { CMakeRunConfigurationType.getHelper(project).findAllProfileConfigurations() }
    if (configurations.isEmpty()) {
      // The error notification is posted with invokeLater, and the module task then expands to no
      // tasks at all.
      ApplicationManager.getApplication().invokeLater {
          CMakeBuild.showBuildNotification(
            project,
            MessageType.ERROR,
            CLionCMakeBundle.message("cmake.build.project.noProfileError.message")
          )
      }
      return emptyList()
    }

    // Clean tasks are created only for non-incremental builds, one per profile configuration.
    val cleanTasks: List<ProjectTask> = if (task.isIncrementalBuild
    ) emptyList()
    else configurations.map { config -> CidrCleanTaskImpl(config as CidrBuildConfiguration) }
    // Each profile configuration gets an incremental build of its "all" target; with profiles A
    // and B and a non-incremental request, the result is [clean A, clean B, build A all, build B
    // all].
    val buildTasks =
      configurations.map { config ->
        ProjectModelBuildTaskImpl<ProjectModelBuildableElement?>(CMakeExplicitTargetConfiguration(config as CMakeConfiguration, "all"),
                                                                 true)
      }

    return cleanTasks + buildTasks
  }
}
