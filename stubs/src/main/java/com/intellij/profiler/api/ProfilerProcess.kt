// Stand-in for the profiler plug-in's running profiling session of a target process.
package com.intellij.profiler.api

import com.intellij.openapi.project.Project

abstract class ProfilerProcess<TargetProcess : ProfilerTargetProcess>(val project: Project, val targetProcess: TargetProcess) {
  abstract val helpId: String

  open val canBeStopped: Boolean get() = false

  /** Stops the recording; true when it was asked to stop. */
  open fun doStop(): Boolean = false
}
