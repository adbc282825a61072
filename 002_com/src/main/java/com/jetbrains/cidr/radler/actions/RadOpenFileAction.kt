/*
 * Provides the Open File action with its own texts, dumb-mode support and LightEdit support. It
 * forwards update and actionPerformed to a private OpenFileAction instance.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.ide.actions.OpenFileAction
import com.intellij.ide.lightEdit.LightEditCompatible
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

class RadOpenFileAction : AnAction(ActionsBundle.messagePointer("action.OpenFile.text"), ActionsBundle.messagePointer("action.OpenFile.description")), DumbAware,
                          LightEditCompatible {

  private val myDelegate = OpenFileAction()

  init {
    // Marks the template presentation as application-scoped.
    templatePresentation.isApplicationScope = true
  }

  /**
   * Updates run on a background thread, so the delegate's update is also called from that thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) = myDelegate.update(e)

  override fun actionPerformed(e: AnActionEvent) = myDelegate.actionPerformed(e)
}
