/*
 * Exposes a CidrToolEnvironment through the profiler's ProfilerEnvironmentHost interface, so
 * profiler code can resolve paths, start and run processes, list processes and send signals on the
 * toolchain's host machine. The wrapped environment is the only state. Every project argument is
 * accepted to satisfy the interface and then ignored. Most calls go straight to
 * environment.hostMachine.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.clion.profiling.memory.CLionMemoryProfileUtil
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.clion.ProfilerEnvironmentHost
import com.jetbrains.cidr.cpp.toolchains.CPPEnvironment
import com.jetbrains.cidr.cpp.toolchains.WSL
import com.jetbrains.cidr.execution.CidrRunProcessUtil
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import java.nio.file.Path

class CppProfilerEnvironmentHost(private val environment: CidrToolEnvironment) : ProfilerEnvironmentHost {
  /**
   * Whether profiler code should check that file paths exist is decided by CLionMemoryProfileUtil
   * from the host machine alone.
   */
  override fun shouldCheckFilePathExist(project: Project): Boolean {
    return CLionMemoryProfileUtil.checkPathExistAllowed(environment.hostMachine)
  }

  override fun getPath(path: String, project: Project): Path {
    return environment.hostMachine.getPath(path)
  }

  override fun getEnvPath(path: String?, project: Project): String {
    return environment.toEnvPath(path)
  }

  override fun getTempDirectory(project: Project): Path {
    return environment.hostMachine.tempDirectory
  }

  override fun isRemote(project: Project): Boolean {
    return environment.hostMachine.isRemote
  }

  /**
   * Returns true only for a CPPEnvironment whose tool set reports WSL; any other environment type
   * gives false.
   */
  override fun isWSL(project: Project): Boolean {
    return environment is CPPEnvironment && environment.toolSet.isWSL
  }

  /**
   * Returns -1 when the environment is not WSL, the tool set is null, or the distribution or its
   * version is null. The isWSL check runs first so that the cast to WSL is reached only for a WSL
   * tool set. Example: a local non-WSL toolchain gives -1.
   */
  override fun getWSLVersion(project: Project): Int {
    if (!isWSL(project)) {
      return -1
    }

    val wsl = (environment as CPPEnvironment).toolSet as WSL? ?: return -1
    return wsl.wslDistribution?.version ?: -1
  }

  /**
   * Each nullable flag is applied to the host's process builder only when it is non-null, so
   * passing null keeps the builder's own setting for that option.
   */
  override fun createProcessHandler(
    commandLine: GeneralCommandLine,
    project: Project,
    colored: Boolean?,
    usePty: Boolean?,
    captureProcessOutput: Boolean?,
    splitLines: Boolean?,
    withElevated: Boolean?
  ): BaseProcessHandler<*> {
    val process = environment.hostMachine.createProcessBuilder()
    if (colored != null) {
      process.withColoredOutput(colored)
    }
    if (usePty != null) {
      process.withPty(usePty)
    }
    if (captureProcessOutput != null) {
      process.withCapturedOutput(captureProcessOutput)
    }
    if (splitLines != null) {
      process.withSplitToLines(splitLines)
    }
    if (withElevated != null) {
      process.withElevated(withElevated)
    }
    return process.build(commandLine)
  }

  /**
   * The timeout and indicator are handed unchanged to CidrRunProcessUtil, which runs the handler
   * and collects its output.
   */
  override fun runProcess(handler: ProcessHandler, indicator: ProgressIndicator, timeout: Int, project: Project): ProcessOutput {
    return CidrRunProcessUtil.runProcess(handler, indicator, timeout)
  }

  override fun getProcessList(project: Project): List<ProcessInfo> {
    return environment.hostMachine.processList
  }

  override fun sendSignal(pid: Int, signalName: String, project: Project): Int {
    return environment.hostMachine.sendSignal(pid, signalName)
  }
}
