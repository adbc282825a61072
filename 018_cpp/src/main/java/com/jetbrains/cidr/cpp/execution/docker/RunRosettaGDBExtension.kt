package com.jetbrains.cidr.cpp.execution.docker

import com.intellij.docker.remote.run.runtime.DockerUtil
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugSession
import com.jetbrains.cidr.cpp.toolchains.CPPDebugger
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolSet
import com.jetbrains.cidr.cpp.toolchains.docker.CidrDockerUtil
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostLocal
import com.jetbrains.cidr.execution.CidrRunConfigurationExtensionBase
import com.jetbrains.cidr.execution.RunParameters
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.lang.workspace.OCRunConfiguration
import java.nio.file.Path

/**
 * Allows debugging amd64 images in a local Docker using the Rosetta debug server.
 *
 * The workflow is the following: the executable is launched in Docker with the Rosetta debug server,
 * and its port is forwarded to a local port.
 * Then the bundled GDB attaches to that port.
 *
 * The extension is enabled only if the user explicitly requests the bundled GDB for a Docker toolchain
 * and the image architecture is amd64.
 */
class RunRosettaGDBExtension : CidrRunConfigurationExtensionBase() {
  override fun isApplicableFor(configuration: OCRunConfiguration<*, *>) = true


  override fun isEnabledFor(
    applicableConfiguration: OCRunConfiguration<*, *>,
    environment: CidrToolEnvironment,
    runnerSettings: RunnerSettings?
  ): Boolean {
    // The registry key gates the whole extension; when it is off, no usage event is logged.
    if (!Registry.`is`("clion.docker.rosetta.extension.enabled")) {
      return false
    }
    val cpp = environment as? CPPEnvironment ?: return false
    val toolchain = cpp.toolchain ?: return false
    val isDockerTC = toolchain.toolSetKind == CPPToolSet.Kind.DOCKER
    val userRequestedRosettaGDB = isDockerTC && toolchain.debuggerKind == CPPDebugger.Kind.BUNDLED_GDB
    // A non-Docker toolchain returns without logging, so the statistics cover only Docker
    // toolchains.
    if (!userRequestedRosettaGDB) {
      if (isDockerTC) {
        RosettaGDBExtensionUsageCollector.ENABLED.log(false, false)
      }
      return false
    }


    val host = cpp.hostMachine
    // Only a local Docker host qualifies, since the server port is bound on this machine.
    val dockerRuntimeHost = host as? DockerHostLocal
    if (dockerRuntimeHost == null) {
      return false
    }
    // Any failure to read the image architecture counts as "not amd64" rather than failing the
    // run.
    val imageArch = runCatching {
      DockerUtil.getImageArch(
        CidrDockerUtil.getDockerRuntime(dockerRuntimeHost.credentialsHolder).account,
        /*imageName=*/dockerRuntimeHost.credentialsHolder.imageName
      )
    }.getOrNull()
    // Only amd64 images run under Rosetta; other architectures fall back to the regular debugger.
    val useRosettaGDB = imageArch == "amd64"
    RosettaGDBExtensionUsageCollector.ENABLED.log(true, useRosettaGDB)
    return useRosettaGDB
  }

  @Throws(ExecutionException::class)
  override fun createDebugProcess(
    project: Project,
    file: Path,
    environment: CidrToolEnvironment,
    parameters: RunParameters,
    session: XDebugSession,
    consoleBuilder: TextConsoleBuilder,
    isEmulatedTerminal: Boolean
  ): XDebugProcess {
    // Starting the container and resolving the port may block, so this must not run on the UI
    // thread.
    ThreadingAssertions.assertBackgroundThread()
    val port = getGdbPort()
    val dockerProcess = createGdbServerProcess(file, port, environment)
    val clientProcess = try {
      createGdbClientProcess(file, port, project, session, consoleBuilder, environment)
    }
    catch (e: Throwable) {
      dockerProcess.destroyProcess()
      throw e
    }
    // The client takes over the server process so both share one debug session lifetime.
    clientProcess.installServerProcess(dockerProcess)
    return clientProcess
  }
}
