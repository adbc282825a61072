/*
 * Provides a settings-icon action and a top-level function that both open the West settings page
 * for a project.
 */
package com.intellij.clion.west.actions

import com.intellij.clion.west.CLionWestBundle
import com.intellij.clion.west.ui.WestConfigurable
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

class OpenWestSettingsAction : DumbAwareAction() {

  init {
    templatePresentation.setText(CLionWestBundle.getMessage("west.actions.settings"))
    templatePresentation.setIcon(AllIcons.General.Settings)
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Without a project there is no settings scope, so nothing opens.
    val project = e.project ?: return
    openWestSettings(project)
  }
}

fun openWestSettings(project: Project) {
  // Opens the project settings dialog directly at the WestConfigurable page.
  ShowSettingsUtil.getInstance().showSettingsDialog(project, WestConfigurable::class.java)
}
