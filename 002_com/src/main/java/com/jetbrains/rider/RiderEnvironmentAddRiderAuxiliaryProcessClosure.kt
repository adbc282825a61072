package com.jetbrains.rider

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener

/** Forgets an auxiliary process of the IDE by its pid once it has terminated. */
internal class RiderEnvironmentAddRiderAuxiliaryProcessClosure(private val pid: Long) : ProcessListener {
  override fun processTerminated(event: ProcessEvent) {
    RiderEnvironment.riderProcesses.remove(pid)
  }
}
