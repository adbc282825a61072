package com.intellij.profiler.clion

import com.intellij.execution.process.ProcessInfo
import com.intellij.profiler.api.AttachableTargetProcess

/** A running native process that a profiler attaches to: its executable's name and pid. */
class NativeTargetProcess(val processInfo: ProcessInfo) : AttachableTargetProcess {
  /** The process a run started, named after its configuration. */
  constructor(pid: Int, name: String) : this(ProcessInfo(pid, name, name, ""))

  override val pid: Int get() = processInfo.pid

  override val fullName: String get() = "${processInfo.executableName} (${processInfo.pid})"
}
