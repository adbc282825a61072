package com.jetbrains.cidr.cpp.execution.build.runners

import com.intellij.task.ModuleBuildTask
import com.intellij.task.ProjectModelBuildTask
import com.intellij.task.ProjectTask
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration
import com.jetbrains.cidr.cpp.execution.CMakeExplicitTargetConfiguration
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner

/** Runs the builds of CMake configurations and of the whole project (a module build). */
class CMakeProjectTaskRunner : CidrProjectTaskRunner(CMakeBuildTaskRunner) {
  override fun canRun(projectTask: ProjectTask): Boolean =
    projectTask is ModuleBuildTask ||
    projectTask is ProjectModelBuildTask<*> &&
    (projectTask.buildableElement is CMakeConfiguration || projectTask.buildableElement is CMakeExplicitTargetConfiguration)
}
