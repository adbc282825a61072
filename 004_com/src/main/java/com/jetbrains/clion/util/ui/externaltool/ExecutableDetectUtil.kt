/*
 * Resolves a configured executable to a full path inside a C++ toolchain environment, detects its
 * version and reports each stage into an ExecutableConfigurableDetectState on the EDT.
 * fillExecutableInformation drives the flow: it records the toolchain, builds a CPPEnvironment,
 * then looks up the path. The lookup tries PATH directories first and then runs where or which on
 * the toolchain's host, after which the version detector is called. Each failing stage writes its
 * own state and returns early. Cancellation is checked between steps, so a cancelled coroutine
 * stops before touching the state again.
 */
package com.jetbrains.clion.util.ui.externaltool

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.PathEnvironmentVariableUtil
import com.intellij.execution.process.CapturingProcessRunner
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.system.OS
import com.jetbrains.cidr.cpp.toolchains.CPPBuildUtil
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.CPPToolchains
import com.jetbrains.cidr.execution.CidrCoroutineHelper
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import java.nio.file.InvalidPathException
import java.nio.file.Paths
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

private val LOG = logger<ExecutableDetectUtil>()

object ExecutableDetectUtil {
  // Without a toolchain only the executable and name are recorded. If creating the environment
  // returns null, the function returns after the toolchain was recorded, with no further state
  // update.
  suspend fun fillExecutableInformation(project: Project,
                        name: String,
                        executableConfigurableDetectState: ExecutableConfigurableDetectState,
                        toolchain: CPPToolchains.Toolchain?,
                        executable: String,
                        pathContributor: ExecutableDetectPathContributor?,
                        versionDetector: ExecutableVersionDetector) {

    if (toolchain == null) {
      // Any modality lets the state update run even while a modal dialog is showing.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        executableConfigurableDetectState.fillExecutableWithoutToolchain(executable, name)
      }
      return
    }
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      executableConfigurableDetectState.fillExecutableWithToolchain(executable, toolchain)
    }

    val cppEnvironmentWithToolchain = CPPToolchains.createCPPEnvironment(project, toolchain, EnvironmentProblems(), false) ?: return
    // Throws CancellationException if the calling coroutine was cancelled, so no stale result
    // reaches the state.
    coroutineContext.ensureActive()
    // The path may be null when no lookup finds the executable; it is still handed to the version
    // detector.
    val executableWithNewToolchainFullPath: String? = try {
      heuristicDetectExecutable(project, executable, pathContributor, cppEnvironmentWithToolchain)
    } catch (e: ExecutionException) {
      LOG.warn("Failed to detect executable", e)
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        executableConfigurableDetectState.fillExecutableFullPathWithToolchain(executable, name, toolchain)
      }
      return
    }
    coroutineContext.ensureActive()

    // Any exception from the detector leads to the version error state instead of a version
    // result.
    val executableVersion: ExecutableVersionResult? = try {
      versionDetector.detect(project, cppEnvironmentWithToolchain, executable, executableWithNewToolchainFullPath)
    }
    catch (e: Exception) {
      LOG.warn("Failed to delete version of executable", e)
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        executableConfigurableDetectState.fillExecutableVersionWithToolchainError(executable, name, toolchain)
      }
      return
    }
    coroutineContext.ensureActive()
    withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      executableConfigurableDetectState.fillExecutableWithToolchainVersion(executable, toolchain, executableVersion)
    }
  }

  private suspend fun heuristicDetectExecutable(project: Project, executableName: String, localPathContributor: ExecutableDetectPathContributor?, cppEnvironment: CPPEnvironment): String? {
    // The command-line lookup runs only when the PATH search yields null; its ExecutionException
    // reaches the caller's catch.
    return heuristicDetectExecutableInPathEnv(project, executableName, localPathContributor, cppEnvironment) ?:
      heuristicDetectExecutableByCommandLine(executableName, cppEnvironment)
  }

  private fun heuristicDetectExecutableInPathEnv(project: Project, executableName: String, localPathContributor: ExecutableDetectPathContributor?, cppEnvironment: CPPEnvironment): String? {
    // On a remote host the local search returns null, so the lookup falls through to running where
    // or which on that host. Otherwise the contributor's directories are tried in order and the
    // first hit wins, then the process's own PATH.
    return if (!cppEnvironment.hostMachine.isRemote) {
      localPathContributor?.getExecutablePath(project)?.firstNotNullOfOrNull {
        pathTo -> PathEnvironmentVariableUtil.findInPath(executableName, pathTo, null)?.absolutePath
      }
        ?: PathEnvironmentVariableUtil.findInPath(executableName)?.absolutePath
    } else {
      null
    }
  }

  private suspend fun heuristicDetectExecutableByCommandLine(executableName: String, cppEnvironment: CPPEnvironment): String? {
    // A name with more than one path segment is already a path and is used as is
    try {
      // For example "bin/gdb" has two segments and is returned unchanged, while "gdb" has one. A
      // name that is not a valid path falls through to the command lookup.
      if (Paths.get(executableName).nameCount > 1) {
        return executableName
      }
    } catch (e: InvalidPathException) {
    }

    val which = when (cppEnvironment.hostMachine.os) {
      OS.Windows -> "where"
      OS.Linux, OS.FreeBSD, OS.macOS -> "which"
      // An unrecognized OS gives null without starting any process.
      OS.Other -> return null
    }

    coroutineContext.ensureActive()
    val commandLine = CPPBuildUtil.buildCommandLine(cppEnvironment, which, null, listOf(executableName), true, emptyMap(), false)
    coroutineContext.ensureActive()
    // The process runs on the environment's host machine, and CapturingProcessRunner waits for it
    // to exit while collecting its exit code and stdout.
    val output = CidrCoroutineHelper.withProcessHandleDestroy(
      {
        cppEnvironment.hostMachine.createProcessBuilder().withPty(false).withCapturedOutput(false).withColoredOutput(true)
          .withElevated(false).withEmulateTerminal(false).withExternalConsole(false).withSplitToLines(false).withShortLived(true)
          .build(commandLine)
      }) { processHandler -> CapturingProcessRunner(processHandler).runProcess() }

    return if (output.exitCode == 0) {
      // When where prints several matches only the first line is used; empty output gives null.
      output.getStdoutLines().firstOrNull()
    } else {
      // A non-zero exit is logged with at most 128 characters of stdout and treated as not found.
      LOG.warn("The attempt to find the path ended with an error with code: ${output.exitCode}. First 128 symbols of output:" +
               " ${output.stdout.take(128)}")
      null
    }
  }
}
