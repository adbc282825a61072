package com.jetbrains.cidr.cpp.runfile

import com.intellij.task.ProjectTask
import com.jetbrains.cidr.execution.build.runners.CidrProjectTaskRunner

/**
 * Runs the project tasks that build a single file.
 */
class CppFileProjectTaskRunner : CidrProjectTaskRunner(CppFileBuildTaskRunner()) {
  override fun canRun(projectTask: ProjectTask): Boolean = CppFileBuildTaskRunner.canRun(projectTask)
}
