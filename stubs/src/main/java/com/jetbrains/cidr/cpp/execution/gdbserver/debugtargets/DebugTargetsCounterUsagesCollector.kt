// Stand-in for the C/C++ IDE's usage statistics of debug targets: events are kept in a list (nothing is sent).
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData

object DebugTargetsCounterUsagesCollector {
  enum class SourceConvertedToGenericType { GDBSERVER_RUN_CONFIGURATION, OPENOCD_RUN_CONFIGURATION, JLINK, STM32, ESPIDF }

  @JvmStatic
  val events: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

  @JvmStatic
  fun logConvertToGeneric(source: SourceConvertedToGenericType) {
    events += "convert.to.generic:$source"
  }

  @JvmStatic
  fun runValidateGdbServer(project: Project, commandLine: GeneralCommandLine) {
    events += "validate.gdbserver"
  }

  @JvmStatic
  fun startDebugger(project: Project, debuggerData: DebuggerData, target: DebugTargetParameters): ProcessFusData {
    events += "start.debugger:${target.uniqueID}"
    return ProcessFusData(target.uniqueID)
  }
}
