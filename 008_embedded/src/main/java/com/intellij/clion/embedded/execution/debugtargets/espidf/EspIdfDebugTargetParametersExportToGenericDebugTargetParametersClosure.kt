package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.clion.embedded.execution.debugtargets.generic.GenericDebugTargetParameters
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeProfileInfo
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.gdbserver.DownloadType
import com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets.DebugTargetsCounterUsagesCollector
import com.jetbrains.cidr.cpp.execution.remote.DebuggerData
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import kotlinx.coroutines.CoroutineScope

/**
 * Fills [GenericDebugTargetParameters] with ESP-IDF parameters.
 */
internal fun EspIdfDebugTargetParameters.EspIdfDebugTargetParametersExportToGenericDebugTargetParametersClosure(
  result: GenericDebugTargetParameters,
  cmakeProfileInfo: CMakeProfileInfo,
  project: Project,
): suspend CoroutineScope.() -> Unit = {
  result.name = name
  result.isConsoleEnabled = isConsoleEnabled
  result.isGdbServerEnabled = true
  result.consolePort = consolePort
  result.downloadType = DownloadType.NONE
  result.warmUpMs = warmUpMs
  result.resetCommand = resetCommand
  result.isResetBeforeLoad = isResetBeforeLoad
  result.isResetAfterLoad = isResetAfterLoad
  result.isGdbServerEnvPassParent = true
  result.gdbConnectionExtendedMode = gdbConnectionExtendedMode
  result.isDebuggerEnvPassParent = true
  // the connection is made by the custom script below, so the remote string is cleared
  result.gdbUseConnectionCustomScript = true
  result.gdbRemoteString = ""

  val (debuggerCommandLine, connectionScript) = EspIdfDebugTargetParameters.debuggerCommandAndScripts(cmakeProfileInfo)
  result.debuggerEnvVars = debuggerCommandLine.environment
  result.debuggerWorkingDir = debuggerCommandLine.workingDirectory?.toString() ?: ""
  result.debuggerData = DebuggerData(
    CLionDebuggerKind.Custom.AdHocSpecified(CPPDebugger.Kind.CUSTOM_GDB, debuggerCommandLine.exePath),
  )
  result.gdbCustomConnectionScript = connectionScript.joinToString(separator = "\n")

  val openOcdParameters = this@EspIdfDebugTargetParametersExportToGenericDebugTargetParametersClosure.OpenOcdParameters(project)
  result.gdbServerParameters = openOcdParameters.programParameters
  result.gdbServerEnvVariables = openOcdParameters.envs
  result.gdbServerExecutable = EspIdfDebugTargetParameters.findInPath(openOcdParameters.executablePath,
                                                                      result.gdbServerEnvVariables) ?: openOcdParameters.executablePath
  result.gdbServerWorkingDirectory = openOcdParameters.workingDirectory
  result.gdbServerEnvironmentFile = null
  result.isLiveWatchesEnabled = false

  DebugTargetsCounterUsagesCollector.logConvertToGeneric(DebugTargetsCounterUsagesCollector.SourceConvertedToGenericType.ESPIDF)
}
