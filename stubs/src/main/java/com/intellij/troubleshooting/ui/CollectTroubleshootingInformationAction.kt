// Stand-in for the platform's Collect Troubleshooting Information action (Help menu): the general troubleshooting
// information (each registered general collector's section), then each registered collector's for the project,
// printed as its dialog would show them.
package com.intellij.troubleshooting.ui

import com.intellij.ide.troubleshooting.CompositeGeneralTroubleInfoCollector
import com.intellij.idea.Host
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.troubleshooting.TroubleInfoCollector

class CollectTroubleshootingInformationAction : AnAction() {
  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = e.project != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val text = StringBuilder(CompositeGeneralTroubleInfoCollector().collectInfo(project))
    for (collector in TroubleInfoCollector.EP_SETTINGS.extensionList) text.append(collector.collectInfo(project)).append('\n')
    Host.out("[troubleshooting] $text")
  }
}
