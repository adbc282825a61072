/*
 * Offers native attach profilers for processes that are already running locally, and picks the
 * tool by host operating system: DTrace on macOS and perf on Linux. isEnabled and
 * getAvailableProfilers check the same two platform flags, so on any other system the provider is
 * reported as disabled.
 */
package com.intellij.profiler.clion

import com.intellij.execution.process.ProcessInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.UserDataHolder
import com.intellij.profiler.api.XLocalAttachProfiler
import com.intellij.profiler.api.XLocalAttachProfilerProvider
import com.intellij.profiler.clion.dtrace.DTraceAttachProfiler
import com.intellij.profiler.clion.perf.PerfAttachProfiler
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup

internal class CLionLocalAttachProfilerProvider : XLocalAttachProfilerProvider {

  override fun isEnabled(): Boolean = SystemInfo.isMac || SystemInfo.isLinux

  override fun getPresentationGroup(): XAttachProcessPresentationGroup = ProfilerPresentationGroup.getPresentationGroup()

  override fun getAvailableProfilers(project: Project, process: ProcessInfo, contextHolder: UserDataHolder): List<XLocalAttachProfiler> =
    when {
      // Each call builds a new one-element list bound to the given process; project and
      // contextHolder are not used.
      SystemInfo.isMac -> listOf(DTraceAttachProfiler(process))
      SystemInfo.isLinux -> listOf(PerfAttachProfiler(process))
      else -> emptyList()
    }
}
