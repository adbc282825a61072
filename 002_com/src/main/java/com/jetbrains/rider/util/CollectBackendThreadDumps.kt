/*
 * Action that takes a thread dump of the project's backend process and opens the resulting file.
 * It finds the backend process through the project's protocol host, then runs the dump request as
 * a progress task. DumbAware keeps the action usable while indexing runs.
 */
package com.jetbrains.rider.util

import com.intellij.ide.actions.RevealFileAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.clrmd.CollectThreadDumpRequest
import com.jetbrains.rider.clrmd.requestThreadDumpForClrProcesses
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.settings.RdClientDotnetBundle

class CollectBackendThreadDumps : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        // Quietly does nothing unless the host has a backend and that backend has a running
        // process.
        val hostWithBackend = e.project.protocolHost as? IProtocolHostWithBackend ?: return
        val process = hostWithBackend.resharperProcess ?: return
        // The pid is read here, before the task starts, so the background block does not touch the
        // process object.
        val pid = process.realBackendPid
        LaunchUnderProgressUtil.launchUnderProgress(e.project, RdClientDotnetBundle.getMessage("action.collect.thread.dumps", "Rider.Backend")) {
            // A null result means no dump was made, so no file is opened.
            requestThreadDumpForClrProcesses(CollectThreadDumpRequest.user(), pid)?.let { result ->
                RevealFileAction.openFile(result.trimmedFile)
            }
        }
    }
}
