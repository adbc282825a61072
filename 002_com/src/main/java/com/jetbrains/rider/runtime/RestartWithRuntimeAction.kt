/*
 * Offers a Windows-only IDE action that flips the IDE runtime between .NET Framework and .NET,
 * writes the choice as a VM option and restarts the IDE. The target runtime is fixed once, when
 * the companion initializes, as the opposite of the runtime the IDE is running on now. The label
 * and the dialog wording both follow from that target. update and actionPerformed gate on
 * isEnabled, which needs Windows and a user VM options file. execute then asks for confirmation,
 * and on YES changeRuntime logs a statistics event, stores the option and restarts.
 */
package com.jetbrains.rider.runtime

import com.intellij.diagnostic.VMOptions
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.settings.RdClientDotnetBundle

/**
 * Should be available only on Windows and only if there is user.vmoptions file available
 */
class RestartWithRuntimeAction : AnAction(), DumbAware {
  /**
   * update runs on a background thread, so the lazy VM options file lookup in isEnabled happens
   * off the UI thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun actionPerformed(e: AnActionEvent) {
    // Repeats the check from update, so the dialog is never shown off Windows or when there is no
    // user options file.
    if (isEnabled())
      execute()
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = isEnabled()
    e.presentation.text = tooltip
    // Visibility depends only on the OS: off Windows the action is hidden, and on Windows without
    // an options file it is shown but disabled.
    e.presentation.isVisible = SystemInfo.isWindows
  }

  /**
   * A null file result keeps the action disabled for the rest of the session, because the lazy
   * value is cached after the first read.
   */
  fun isEnabled(): Boolean = SystemInfo.isWindows && file.value != null

  companion object {
    /**
     * Computed once; true means the IDE currently runs on .NET Framework, so the switch goes to
     * .NET.
     */
    private val switchToCore = !NetCoreUtil.runOnNetCore()

    /**
     * The else branch is reached only off Windows while already on .NET, where update hides the
     * action anyway.
     */
    @NlsSafe private val tooltip = when {
      switchToCore -> RdClientDotnetBundle.message("action.switch.ide.runtime.to.net.core.text")
      SystemInfo.isWindows -> RdClientDotnetBundle.message("action.switch.ide.runtime.to.net.framework.text")
      else -> RdClientDotnetBundle.message("action.switch.ide.runtime.text")
    }

    private val file = lazy { VMOptions.getUserOptionsFile() }

    /**
     * SWITCHED accepts only "framework" or "core" for both the from and to fields.
     */
    val GROUP = EventLogGroup("rider.runtime.switch", 1)
    val SWITCHED = GROUP.registerEvent("switched",
                                       EventFields.String("from", listOf("framework", "core")),
                                       EventFields.String("to", listOf("framework","core")))

    /**
     * Logs the switch, stores the chosen runtime as a VM option and restarts the IDE.
     */
    private fun changeRuntime() {
      // from and to are always opposite values; for example, switchToCore true logs framework then
      // core.
      SWITCHED.log(if (switchToCore) "framework" else "core",
                   if (switchToCore) "core" else "framework")
      // The option is written before the restart call so that it is in place when the IDE starts
      // again.
      NetCoreUtil.setVmOption(switchToCore)
      ApplicationManager.getApplication().let { it as ApplicationEx }.restart(true)
    }

    fun execute() {
      val title = RdClientDotnetBundle.message("dialog.title.restart.required")
      // Through actionPerformed, isEnabled has already required Windows, so the throwing branch is
      // reached only by a direct call off Windows while already on .NET.
      val changedTo = when {
        switchToCore -> ".NET"
        SystemInfo.isWindows -> ".NET Framework"
        else -> throw IllegalStateException()
      }
      val message = RdClientDotnetBundle.message("dialog.message.you.need.to.restart.ide.to.switch.its.runtime.to", changedTo)
      val yes = RdClientDotnetBundle.message("button.switch.restart")
      val no = RdClientDotnetBundle.message("button.cancel")
      val result = Messages.showYesNoDialog(message, title, yes, no, Messages.getQuestionIcon())
      // Any other answer, including closing the dialog, leaves the runtime unchanged.
      if (result == Messages.YES)
        changeRuntime()
    }
  }
}
