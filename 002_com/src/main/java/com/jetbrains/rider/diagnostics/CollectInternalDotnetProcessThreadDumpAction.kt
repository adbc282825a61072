/*
 * Lets the user pick one of the .NET processes listed in DotnetSelfProfilingProcesses and collect
 * a thread dump of it, then opens the resulting file. `update` enables the action only while that
 * list has entries. `actionPerformed` shows a modal dialog whose combo box writes the choice into
 * a holder object. After OK, the dump request runs under a progress indicator.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcesses
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.settings.RdClientDotnetBundle
import com.jetbrains.rider.util.LaunchUnderProgressUtil

class CollectInternalDotnetProcessThreadDumpAction : AnAction(), DumbAware {
    /**
     * `update` only reads the process list, so it runs on a background thread.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
        e.presentation.isVisible = true
        // The action stays visible but disabled when there are no processes, so the combo box is
        // never opened empty.
        e.presentation.isEnabled = DotnetSelfProfilingProcesses.processes.isNotEmpty()
    }

    override fun actionPerformed(e: AnActionEvent) {
        val items = DotnetSelfProfilingProcesses.processes
        // This holder receives the combo selection through the binding and is read once the dialog
        // has closed.
        val data = CollectInternalDotnetProcessThreadDumpActionActionPerformedDataClosure(items)
        val panel = panel {
            row(RdClientDotnetBundle.message("dialog.self.profiling.process")) {
                comboBox(items).bindItem(CollectInternalDotnetProcessThreadDumpActionActionPerformedPanelClosure1x1x1(data))
            }
        }
        val builder = DialogBuilder(e.project)
        builder.setCenterPanel(panel)
        builder.setTitle(RdClientDotnetBundle.message("CollectInternalDotnetProcessThreadDump.title"))

        // Blocks until the dialog closes and returns true only for OK.
        val isOk = builder.showAndGet()
        val selectedInfo = data.selectedInfo
        // Cancelling, or confirming with nothing selected, does nothing.
        if (isOk && selectedInfo != null) {
            LaunchUnderProgressUtil.launchUnderProgress(e.project, RdClientDotnetBundle.getMessage("action.collect.thread.dumps", selectedInfo.name)) {
                // The pid is widened to Long for the request; a null result skips opening any
                // file.
                requestThreadDumpForClrProcesses(CollectThreadDumpRequest.user(), selectedInfo.pid.toLong())?.let {
                    val file = it.trimmedFile
                    RevealFileAction.openFile(file.toPath())
                }
            }
        }
    }
}
