// Stand-in for the profiler plug-in's base of the executor that runs a configuration under a profiler.
package com.intellij.profiler

import com.intellij.execution.Executor
import com.intellij.openapi.project.Project

abstract class ProfilerExecutorBase : Executor() {
  /** The id of the action that profiles the configuration of the context. */
  abstract fun getContextActionId(): String

  /** Whether the executor is offered for the project. */
  open fun isApplicable(project: Project): Boolean = true

  override fun getActionName(): String = "Profile"
}
