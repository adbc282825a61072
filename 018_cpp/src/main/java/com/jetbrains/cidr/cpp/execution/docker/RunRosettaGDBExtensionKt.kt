/*
 * Supplies the steps of a Rosetta debug launch. It picks a TCP port, starts the executable in
 * Docker with that port published and passed to the debug server through an environment variable,
 * then builds a bundled-GDB client that connects to the same port on the local host. Both
 * processes must receive the same port number.
 */
package com.jetbrains.cidr.cpp.execution.docker

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.openapi.application.EDT
import com.intellij.openapi.options.advanced.AdvancedSettings
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.util.net.NetUtils
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.execution.debugger.CLionDebuggerKind
import com.jetbrains.cidr.cpp.execution.debugger.backend.CLionGDBDriverConfiguration
import com.jetbrains.cidr.cpp.execution.gdbserver.GdbWithGdbServerProcess
import com.jetbrains.cidr.cpp.execution.remote.getPathMappings
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerBundle
import com.jetbrains.cidr.cpp.toolchains.docker.DockerProcessBuilder
import com.jetbrains.cidr.execution.TrivialRunParameters
import com.jetbrains.cidr.execution.debugger.remote.CidrRemoteDebugParameters
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.toolchains.OSType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.nio.file.Path

private const val PORT_SETTINGS_ID = "clion.docker.rosetta.gdb.port"

internal fun getGdbPort(): Int {
  val savedPort = AdvancedSettings.getInt(PORT_SETTINGS_ID)
  // A value of -1 means no saved port; any other value is returned unchecked, so a setting of 5000
  // always yields 5000.
  if (savedPort != -1) {
    return savedPort
  }
  else {
    try {
      return NetUtils.findAvailableSocketPort()
    }
    catch (e: IOException) {
      throw ExecutionException(CidrDockerBundle.message("rosetta.message.cannot.find.port"), e)
    }
  }
}


internal fun createGdbServerProcess(
  executableFile: Path,
  port: Int,
  environment: CidrToolEnvironment,
): BaseProcessHandler<*> {
  val gdbServer = GeneralCommandLine(executableFile.toString())
  environment.prepare(gdbServer, CidrToolEnvironment.PrepareFor.RUN)
  // The cast requires a Docker host; any other builder type throws ClassCastException.
  val builder = environment.hostMachine.createProcessBuilder() as DockerProcessBuilder
  // Host and container ports match, so port 5000 gives the binding "5000:5000", and the client's
  // localhost:5000 reaches the server told to listen on 5000.
  return builder.withPortBinding("$port:$port")
    .withEnvVar("ROSETTA_DEBUGSERVER_PORT", port.toString())
    .withRunDebugEnvSetup(true)
    .build(gdbServer)
}

internal fun createGdbClientProcess(
  executableFile: Path,
  port: Int,
  project: Project,
  session: XDebugSession,
  consoleBuilder: TextConsoleBuilder,
  environment: CidrToolEnvironment,
): GdbWithGdbServerProcess {
  // The target address is the local host plus the published port.
  val debugParameters = CidrRemoteDebugParameters(
    "${NetUtils.getLocalHostString()}:$port",
    executableFile.toString(),
    pathMappings = environment.getPathMappings()
  )
  val gdbMinGW = CLionDebuggerKind.Bundled.GDB
  val gdbDebugger = gdbMinGW.getOrCreateDebuggerToolchain(OSType.getCurrent())
  val driverConfiguration = CLionGDBDriverConfiguration(project, gdbDebugger)
  val runParameters = TrivialRunParameters(driverConfiguration, driverConfiguration.createInstaller(GeneralCommandLine()))
  // The client is constructed on the EDT while this background thread blocks, cancellably, until
  // it is ready.
  val clientProcess = runBlockingCancellable {
    withContext(Dispatchers.EDT) {
      GdbWithGdbServerProcess(runParameters, debugParameters, session, consoleBuilder)
    }
  }
  return clientProcess
}
