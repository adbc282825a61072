package com.intellij.profiler.clion

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.BaseProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * The machine a profiler runs on for a project (this one, a remote host or WSL): its paths, processes and signals.
 */
interface ProfilerEnvironmentHost {
  fun shouldCheckFilePathExist(project: Project): Boolean

  fun getPath(path: String, project: Project): Path

  /** The path as the profiler's machine sees it. */
  fun getEnvPath(path: String?, project: Project): String

  fun getTempDirectory(project: Project): Path

  fun isRemote(project: Project): Boolean

  fun isWSL(project: Project): Boolean

  fun getWSLVersion(project: Project): Int

  fun createProcessHandler(commandLine: GeneralCommandLine, project: Project, colored: Boolean? = null, usePty: Boolean? = null,
                           captureProcessOutput: Boolean? = null, splitLines: Boolean? = null,
                           withElevated: Boolean? = null): BaseProcessHandler<*>

  fun runProcess(handler: ProcessHandler, indicator: ProgressIndicator, timeout: Int, project: Project): ProcessOutput

  fun getProcessList(project: Project): List<ProcessInfo>

  fun sendSignal(pid: Int, signalName: String, project: Project): Int
}
