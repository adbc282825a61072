package com.intellij.profiler.clion

import com.intellij.execution.process.ProcessInfo
import com.intellij.profiler.api.AttachableTargetProcess

/** A running native process that a profiler attaches to: its executable's name and pid. */
class NativeTargetProcess(val processInfo: ProcessInfo) : AttachableTargetProcess {
  override val pid: Int get() = processInfo.pid

  override val fullName: String get() = "${processInfo.executableName} (${processInfo.pid})"
}
