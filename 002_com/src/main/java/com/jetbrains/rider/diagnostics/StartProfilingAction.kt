/*
 * An abstract IDE action that starts a .NET self-profiling session on the backend process, for the
 * snapshot kind its subclass passes in. Both update and actionPerformed first resolve a protocol
 * host that has a backend. update shows the action only when that host has a backend process that
 * is not already being profiled. actionPerformed builds process info from the backend pid and
 * launches profiling as a coroutine tied to the host's lifetime.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rd.platform.util.getApplicationOrNull
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilerRunner
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager

import java.util.function.Supplier

abstract class StartProfilingAction(val kind: DotnetSelfProfiler.SnapshotKind,
                                    val text: Supplier<String>) : AnAction(text), DumbAware {

    companion object {
        val logger: Logger = Logger.getInstance(StartProfilingAction::class.java)
    }

    override fun getActionUpdateThread(): ActionUpdateThread {
        // update runs on a background thread, so the profiling check in update must not need the
        // UI thread.
        return ActionUpdateThread.BGT
    }

    override fun actionPerformed(e: AnActionEvent) {
        val protocolHostWithBackend = tryGetProtocolHost(e) ?: return
        val resharperProcess = protocolHostWithBackend.resharperProcess
        if (resharperProcess != null) {
            // The Long pid is narrowed to Int, the same form update passes to isUnderProfiling.
            val processInfo = ProfiledProcessInfo("Rider.Backend", resharperProcess.realBackendPid.toInt())
            protocolHostWithBackend.lifetime.launch {
                StartDotnetSelfProfilingAction.
                    startProfiling(
                        processInfo,
                        ProfilerArgs(kind),
                        protocolHostWithBackend.projectFlow,
                        StartProfilingActionActionPerformedClosure1x1())
            }
        }
    }

    override fun update(e: AnActionEvent) {
        // Hidden by default, so every early return below leaves the action disabled and invisible.
        e.presentation.isEnabledAndVisible = false
        val protocolHostWithBackend = tryGetProtocolHost(e) ?: return
        val resharperProcess = protocolHostWithBackend.resharperProcess
        if (resharperProcess != null) {
            // Stops a second session from starting on a process that is already being profiled.
            if (DotnetSelfProfilerRunner.isUnderProfiling(resharperProcess.realBackendPid.toInt())) return
            e.presentation.isEnabledAndVisible = true
        }
    }

    private fun tryGetProtocolHost(
        e: AnActionEvent
    ): IProtocolHostWithBackend? {
        val project = e.project

        // Falls back to the only protocol host of the application when there is no project host
        val protocolHost: IProtocolHost? = project?.protocolHost
            ?: getApplicationOrNull()?.protocolManager?.protocolHosts?.singleOrNull()

        // A host without a backend yields null, which makes both callers return early.
        return protocolHost as? IProtocolHostWithBackend
    }
}
