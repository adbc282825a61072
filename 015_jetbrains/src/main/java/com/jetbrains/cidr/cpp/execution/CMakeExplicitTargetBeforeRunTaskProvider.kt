/*
 * Adds a "build a chosen CMake target" step that runs before CMake application run configurations.
 * createTask seeds a new task with the all-target name, and configureTask lets the user edit the
 * target and elevation in a dialog that writes straight into task.state.
 * convertBuildAndRunConfigurations turns the current configurations into a build-only pair that
 * carries that target. executeCMakeTask then runs it as a project build task and reports the
 * outcome through a Future. executeTask hands the whole flow to the mixin's implementation.
 */
package com.jetbrains.cidr.cpp.execution

import com.intellij.execution.BeforeRunTaskProvider
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.intellij.task.ProjectTaskContext
import com.intellij.task.ProjectTaskManager
import com.intellij.ui.components.dialog
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.bindSelected
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.cidr.CidrExecutionBundle
import com.jetbrains.cidr.cpp.CLionCMakeBundle
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration.BuildAndRunConfigurations
import icons.CMakeIcons
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future
import javax.swing.Icon
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.rejectedPromise
import org.jetbrains.concurrency.resolvedPromise

class CMakeExplicitTargetBeforeRunTaskProvider :
  BeforeRunTaskProvider<CMakeExplicitTargetBeforeRunTask>(),
  CMakeBeforeRunTaskProviderMixin<CMakeExplicitTargetBeforeRunTask> {

  override fun getId() = ID

  override fun getName() = CLionCMakeBundle.message("cmake.explicit.target.task.name")

  /**
   * The explicit name wins over the predefined one, and the bare task name is shown only when both
   * are null.
   */
  override fun getDescription(task: CMakeExplicitTargetBeforeRunTask): String {
    val explicitTargetName = task.state.explicitTargetName
    val predefinedTargetName = task.state.predefinedTargetName
    return if (explicitTargetName == null && predefinedTargetName == null) {
      name
    }
    else {
      CLionCMakeBundle.message("cmake.explicit.target.task.name.with.target", explicitTargetName ?: predefinedTargetName)
    }
  }

  override fun getIcon(): Icon = CMakeIcons.CMake
  /**
   * Returning false allows several of these tasks, each with its own target, on one configuration.
   */
  override fun isSingleton() = false

  override fun isConfigurable() = true

  override fun createTask(configuration: RunConfiguration): CMakeExplicitTargetBeforeRunTask? {
    // Only CMakeAppRunConfiguration gets a task, and a new task starts on the all-target item's
    // name.
    return if (canExecuteTask(configuration)) CMakeExplicitTargetBeforeRunTask().apply { state.explicitTargetName = AllTargetItem.targetName }
    else null
  }

  override fun convertBuildAndRunConfigurations(buildAndRunConfigurations: BuildAndRunConfigurations,
                                                task: CMakeExplicitTargetBeforeRunTask): BuildAndRunConfigurations {
    // The explicit name takes precedence over the predefined one, the elevation flag is copied
    // onto the build configuration, and the two middle arguments are passed as null.
    val targetName = task.state.explicitTargetName ?: task.state.predefinedTargetName
    val buildConfiguration = buildAndRunConfigurations.buildConfiguration.withIsElevated(task.state.isElevated)
    return BuildAndRunConfigurations(buildConfiguration, null, null, targetName)
  }

  override fun executeCMakeTask(project: Project,
                                buildAndRunConfigurations: BuildAndRunConfigurations,
                                taskContext: ProjectTaskContext): Future<Boolean> {
    val taskManager = ProjectTaskManager.getInstance(project)
    // The first argument requests an incremental build of a configuration that pairs the build
    // settings with the explicit target name.
    val buildTask = taskManager.createBuildTask(true, CMakeExplicitTargetConfiguration(buildAndRunConfigurations.buildConfiguration,
                                                                                       buildAndRunConfigurations.explicitBuildTargetName))
    val result = CompletableFuture<Boolean>()

    // An aborted build cancels the future, a build with errors yields false, and any other success
    // yields true. If the run itself fails, the future completes exceptionally instead.
    taskManager.run(taskContext, buildTask).onSuccess {
      if (it.isAborted) {
        result.cancel(false)
      }
      else if (it.hasErrors()) {
        result.complete(false)
      }
      else {
        result.complete(true)
      }
    }
      .onError { result.completeExceptionally(it) }

    return result
  }

  /**
   * This overload ignores the task and checks only the configuration type.
   */
  override fun canExecuteTask(configuration: RunConfiguration, task: CMakeExplicitTargetBeforeRunTask) = canExecuteTask(configuration)

  override fun executeTask(context: DataContext,
                           configuration: RunConfiguration,
                           env: ExecutionEnvironment,
                           task: CMakeExplicitTargetBeforeRunTask): Boolean =
    super<CMakeBeforeRunTaskProviderMixin>.executeTask(context, configuration, env, task)

  override fun configureTask(context: DataContext,
                             configuration: RunConfiguration,
                             task: CMakeExplicitTargetBeforeRunTask): Promise<Boolean> {
    // This count is snapshotted before the dialog so the result can tell whether the edits changed
    // anything.
    val initialModificationCount = task.state.modificationCount

    val dialogPanel = panel {
      row {
        label(CLionCMakeBundle.message("cmake.explicit.target.task.target.field.comment"))
      }
      row(CLionCMakeBundle.message("cmake.explicit.target.task.target.field")) {
        // The combo box reads and writes task.state directly.
        targetsComboBox(configuration.project, task.state)
          .align(AlignX.FILL)
          .focused()
      }
      row {
        // The checkbox label names administrator privileges on Windows and root privileges
        // elsewhere.
        val runPrivilegesText =
          if (SystemInfo.isWindows) CidrExecutionBundle.message("run.with.administrator.privileges")
          else CidrExecutionBundle.message("run.with.root.privileges")
        checkBox(runPrivilegesText)
          .bindSelected(task.state::isElevated)
      }
    }
    val dialogResult = dialog(CLionCMakeBundle.message("cmake.explicit.target.task.name"), dialogPanel, resizable = true).showAndGet()
    // Cancel gives a rejected promise. On OK, the promise resolves to whether the count moved, so
    // going from 3 to 4 yields true and staying at 3 yields false.
    if (!dialogResult) {
      return rejectedPromise()
    }
    else {
      return resolvedPromise(initialModificationCount != task.state.modificationCount)
    }
  }

  companion object {
    /**
     * This is shared by createTask and the task-specific canExecuteTask overload.
     */
    private fun canExecuteTask(configuration: RunConfiguration) = configuration is CMakeAppRunConfiguration

    /**
     * getId returns this key.
     */
    val ID = Key.create<CMakeExplicitTargetBeforeRunTask>("CMake.Explicit.Target")
  }
}
