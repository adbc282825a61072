/*
 * Kills the monitor process when the watched debug process terminates.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener

class MonitorProcessListener internal constructor(private val processHandler: KillableProcessHandler) : ProcessListener {
  /**
   * Registered on the debug process handler, so the end of debugging force-stops the monitor
   * through killProcess.
   */
  override fun processTerminated(event: ProcessEvent) {
    processHandler.killProcess()
  }
}
