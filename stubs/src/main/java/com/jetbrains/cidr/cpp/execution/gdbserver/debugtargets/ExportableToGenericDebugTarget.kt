// Stand-in for the C/C++ IDE's interface of targets and configurations that convert to a generic debug target.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData

interface ExportableToGenericDebugTarget {
  fun exportToGenericDebugTargetParameters(project: Project): DebugTargetParameters

  companion object {
    @JvmStatic
    fun copyDebuggerData(data: DebuggerData): DebuggerData = data.copy()
  }
}
