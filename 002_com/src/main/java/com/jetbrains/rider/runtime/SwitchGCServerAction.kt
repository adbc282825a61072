/*
 * Offers an IDE action that toggles server garbage collection for the .NET Core backend and
 * restarts the IDE to apply the change. The new state is computed once, when the companion
 * initializes, as the opposite of the current setting. Both the label and the dialog text follow
 * from that state. update shows and enables the action only when running on .NET Core.
 * actionPerformed asks for confirmation, and on YES switchGc stores the setting and restarts.
 */
package com.jetbrains.rider.runtime

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ex.ApplicationEx
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.rider.NetCoreUtil
import com.jetbrains.rider.settings.RdClientDotnetBundle

/**
 * Should be available only if we are on rider .NET Core backend
 */
class SwitchGCServerAction : AnAction(), DumbAware {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  /**
   * Performs no runtime check of its own; the on-.NET-Core condition is applied only in update.
   */
  override fun actionPerformed(e: AnActionEvent) {
    val title = RdClientDotnetBundle.message("dialog.title.restart.required")
    val message = if (newServerGcState) RdClientDotnetBundle.message("dialog.message.you.need.to.restart.ide.to.enable.server.gc.on.backend")
    else RdClientDotnetBundle.message("dialog.message.you.need.to.restart.ide.to.disable.server.gc.on.backend")
    val yes = RdClientDotnetBundle.message("button.switch.restart")
    val no = RdClientDotnetBundle.message("button.cancel")
    val result = Messages.showYesNoDialog(message, title, yes, no, Messages.getQuestionIcon())
    // Any answer other than YES leaves the GC setting untouched.
    if (result == Messages.YES)
      switchGc()
  }

  companion object {
    /**
     * Computed once; for example, a current setting of false gives true, which picks the enable
     * wording for both label and dialog.
     */
    private val newServerGcState = !NetCoreUtil.getUseServerGC()

    @NlsSafe
    private val tooltip = if (newServerGcState) RdClientDotnetBundle.message("action.enable.server.gc.on.backend.text")
    else RdClientDotnetBundle.message("action.disable.server.gc.on.backend.text")

    private fun switchGc() {
      // The setting is stored before the restart call so the restarted backend starts with it.
      NetCoreUtil.setUseServerGc(newServerGcState)
      ApplicationManager.getApplication().let { it as ApplicationEx }.restart(true)
    }
  }

  override fun update(e: AnActionEvent) {
    // A single flag sets both enabled and visible, so off .NET Core the action is neither shown
    // nor usable.
    e.presentation.isEnabledAndVisible = NetCoreUtil.runOnNetCore()
    e.presentation.text = tooltip
  }
}
