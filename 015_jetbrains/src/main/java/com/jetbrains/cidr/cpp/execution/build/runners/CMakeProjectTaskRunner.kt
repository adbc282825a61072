/*
 * Accepts module builds, model builds of a CMake configuration or an explicit-target
 * configuration, and install tasks on a CMake configuration, then hands them to the base runner
 * built on CMakeBuildTaskRunner. Before that, run rewrites each install task into a model build of
 * the configuration's install target, so install tasks reach the base runner as builds of that
 * target.
 */
package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.openapi.project.Project
import com.intellij.task.ModuleBuildTask
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.intellij.task.ProjectTaskContext
import com.intellij.task.impl.ProjectModelBuildTaskImpl
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeExplicitTargetConfiguration
import com.jetbrains.cidr.cpp.execution.build.CMakeTargetAction
import com.jetbrains.cidr.cpp.execution.build.tasks.CLionInstallTaskImpl
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner
import org.jetbrains.concurrency.Promise

/** Runs the builds of CMake configurations and of the whole project (a module build), and installs (a build of the
 *  configuration's install target). */
class CMakeProjectTaskRunner : CidrProjectTaskRunner(CMakeBuildTaskRunner) {
  override fun canRun(projectTask: ProjectTask): Boolean =
    projectTask is ModuleBuildTask ||
    projectTask is ProjectModelBuildTask<*> &&
    (projectTask.buildableElement is CMakeConfiguration || projectTask.buildableElement is CMakeExplicitTargetConfiguration) ||
    projectTask is CLionInstallTaskImpl && projectTask.configuration is CMakeConfiguration

  override fun run(project: Project, context: ProjectTaskContext, vararg tasks: ProjectTask): Promise<Result> =
    super.run(project, context, *tasks.map {
      // The cast holds because canRun accepts an install task only with a CMake configuration;
      // every other task passes through unchanged.
      if (it is CLionInstallTaskImpl) {
        ProjectModelBuildTaskImpl(CMakeExplicitTargetConfiguration(it.configuration as CMakeConfiguration, CMakeTargetAction.Install.targetName), true)
      }
      else it
    }.toTypedArray())
}
