/*
 * Defines the run profile for the ESP-IDF serial monitor. Its state runs the launcher's "monitor"
 * command in a killable process and shows it in the launcher's console. MonitorProcessListener
 * ties the monitor's lifetime to the debug process handler.
 */
package com.intellij.clion.embedded.execution.debugtargets.espidf

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import javax.swing.Icon

class EspIdfLauncherStartMonitorRunProfileClosure internal constructor(
  private val launcher: EspIdfLauncher,
  private val debugProcessHandler: ProcessHandler) : RunProfile {

  /**
   * The state's executor and runner arguments are ignored, and each execute call starts a new
   * monitor process with a new listener.
   */
  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState = RunProfileState { _, _ ->
    val (cmdLine, consoleBuilder) = launcher.configIdfProcess("monitor")
    val processHandler = KillableProcessHandler(cmdLine)
    // The monitor process is killed when the debug process terminates
    debugProcessHandler.addProcessListener(MonitorProcessListener(processHandler))
    val console = consoleBuilder.console
    console.attachToProcess(processHandler)
    DefaultExecutionResult(console, processHandler)
  }

  /**
   * The display name includes the debug target's uart value.
   */
  override fun getName() = "Monitor ${launcher.debugTargetParameters.uart}"
  override fun getIcon(): Icon = AllIcons.CodeWithMe.CwmScreenOn
}
