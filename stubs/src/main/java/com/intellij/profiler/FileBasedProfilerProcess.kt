// Stand-in for the profiler plug-in's session that records into a file: when the profiled process ends, the file is
// read and the result shown in the profiler tool window (an error as a balloon).
package com.intellij.profiler

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.DataReady
import com.intellij.profiler.api.ProfilerError
import com.intellij.profiler.api.ProfilerProcess
import com.intellij.profiler.api.ProfilerState
import com.intellij.profiler.api.ProfilerTargetProcess
import java.io.File

abstract class FileBasedProfilerProcess<TargetProcess : ProfilerTargetProcess>(
  project: Project, targetProcess: TargetProcess, val dumpFile: File,
) : ProfilerProcess<TargetProcess>(project, targetProcess) {
  abstract val profilerConfiguration: LegacyBridgeProfilerConfiguration

  abstract fun readPreparedDump(dump: File, indicator: ProgressIndicator): ProfilerState

  protected fun initTargetProcessLifecycleListener(handler: ProcessHandler) {
    handler.addProcessListener(object : ProcessListener {
      override fun processTerminated(event: ProcessEvent) {
        when (val state = readPreparedDump(dumpFile, EmptyProgressIndicator())) {
          is DataReady -> ProfilerToolWindowManager.getInstance(project)
            .addProfilerDumpTab(ProfilerDumpPanel(project, state.data, targetProcess.fullName, helpId, null))
          is ProfilerError -> ProfilerToolWindowManager.getInstance(project).showWarningBalloon(state.message)
        }
      }
    })
  }
}
