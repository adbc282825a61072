package com.jetbrains.cidr.packagemanager.calling

import com.intellij.openapi.project.Project

/** What the callbacks of a task get: the project and the result, the problem or the exception. */
sealed class CallEngineStatusContext(val project: Project) {
  class SuccessfulContext<out R>(project: Project, val result: R) : CallEngineStatusContext(project)

  class FailedContext(project: Project, val problem: VcpkgExecutionFail, val executionId: Long?) : CallEngineStatusContext(project)

  class ExceptionContext(project: Project, val exception: Exception) : CallEngineStatusContext(project)
}
