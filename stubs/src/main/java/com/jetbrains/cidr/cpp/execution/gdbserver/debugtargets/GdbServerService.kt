// Stand-in for the C/C++ IDE's project service that runs the GDB servers of debug targets (one per target id) and
// remembers which program file was flashed last.
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.cidr.cpp.execution.gdbserver.Utils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@Service(Service.Level.PROJECT)
class GdbServerService(val project: Project) {
  private val servers = ConcurrentHashMap<String, ProcessHandler>()

  fun markDownloaded(file: File) = Utils.setLatestUploaded(file)

  /** Starts the target's GDB server, unless it is off or already running. */
  fun start(target: DebugTargetParametersBase): ProcessHandler? {
    if (!target.isGdbServerEnabled || target.gdbServerExecutable.isBlank()) return null
    servers[target.uniqueID]?.takeIf { !it.isProcessTerminated }?.let { return it }
    val commandLine = GeneralCommandLine(target.gdbServerExecutable)
      .withParameters(ParametersListUtil.parse(target.gdbServerParameters))
      .withEnvironment(target.gdbServerEnvVariables)
    if (target.gdbServerWorkingDirectory.isNotBlank()) commandLine.withWorkDirectory(target.gdbServerWorkingDirectory)
    return OSProcessHandler(commandLine).also { servers[target.uniqueID] = it; it.startNotify() }
  }

  fun stop(id: String) {
    servers.remove(id)?.destroyProcess()
  }
}
