/*
 * An IDE action that lets the user pick a .NET process that is not already being profiled, choose
 * a snapshot kind and extra arguments, and start self-profiling in the background. update and
 * actionPerformed share one filter: DotnetSelfProfilingProcesses minus any pid that
 * DotnetSelfProfilerRunner reports as under profiling. After the dialog, a protocol host is
 * resolved and a closure is launched on the IO dispatcher. The companion's startProfiling hands
 * the work to DotnetSelfProfilerRunner and reports the result through the "BackendProfiling"
 * notification group. StopDotnetSelfProfilingAction stops a session by cancelling the job it was
 * built with.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.actions.RevealFileAction
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.notification.NotificationAction
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilerRunner
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfilingProcesses
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.ProfiledProcessInfo
import com.jetbrains.rider.protocol.IProtocolHostWithBackend
import com.jetbrains.rider.protocol.protocolHost
import com.jetbrains.rider.protocol.protocolManager
import com.jetbrains.rider.settings.RdClientDotnetBundle
import java.io.File
import javax.swing.JComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

class StartDotnetSelfProfilingAction : AnAction(RdClientDotnetBundle.message("action.StartDotnetSelfProfilingAction.text")), DumbAware {
  companion object {
    /**
     * The getter looks the group up again on every access; it is not cached.
     */
    private val notificationGroup
      get() = NotificationGroupManager.getInstance().getNotificationGroup("BackendProfiling")

    /**
     * Suspends until the runner returns the snapshot file. waitForStop is not passed directly; it
     * is wrapped together with info in a closure object.
     */
    suspend fun startProfiling(info: ProfiledProcessInfo,
                               args: ProfilerArgs,
                               projectFlow: StateFlow<Project>,
                               waitForStop: suspend CoroutineScope.() -> Unit): File {
      val snapshotFile = try {
        DotnetSelfProfilerRunner.startProfiling(
          info,
          args,
          projectFlow,
          waitForStop = StartDotnetSelfProfilingActionCompanionStartProfilingSnapshotFileClosure(info, waitForStop)
        )
      }
      catch (t: Throwable) {
        // Any Throwable gets here, coroutine cancellation included, so the user sees the error
        // notification before the same throwable is rethrown to the caller.
        notifyFailedToCaptureSnapshot(projectFlow);
        throw t;
      }

      // The notification is only built once the runner has returned a file.
      val notification = notificationGroup.createNotification(
        RdClientDotnetBundle.message("snapshot.captured", snapshotFile.name), NotificationType.INFORMATION
      )
      // The expiring action reveals the snapshot in the system file manager. projectFlow.value is
      // read at notify time, so the notification goes to the current project.
      notification
        .addAction(NotificationAction.createSimpleExpiring(
          RdClientDotnetBundle.message("snapshot.captured.open.in", RevealFileAction.getFileManagerName())
        ) { RevealFileAction.openFile(snapshotFile) })
        .notify(projectFlow.value);

      return snapshotFile
    }

    private fun notifyFailedToCaptureSnapshot(projectProperty: StateFlow<Project>) {
      val notification = notificationGroup.createNotification(
        RdClientDotnetBundle.message("failed.to.capture.snapshot"), NotificationType.ERROR
      )
      notification
        .notify(projectProperty.value);
    }
  }

  /**
   * update runs on a background thread, so it can walk the process list without blocking the UI
   * thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    val thereAreProcessesToProfile = getProcessesToProfile().isNotEmpty()
    // When no process is left to profile, the action is both hidden and disabled.
    e.presentation.isEnabledAndVisible = thereAreProcessesToProfile
  }

  private fun getProcessesToProfile(): List<ProfiledProcessInfo> {
    return DotnetSelfProfilingProcesses.processes.filterNot {
      DotnetSelfProfilerRunner.isUnderProfiling(it.pid)
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val processesToProfile = getProcessesToProfile()
    // The list is checked again because it can change between update and the click.
    if (processesToProfile.isEmpty()) return

    val project = e.project

    val dialog = object : DialogWrapper(project) {
      // The dialog defaults to the first process and to Sampling; the combo boxes write back into
      // these fields.
      var info: ProfiledProcessInfo? = processesToProfile.first()
      var kind: DotnetSelfProfiler.SnapshotKind? = DotnetSelfProfiler.SnapshotKind.Sampling
      var additionalArgs = ""
      // Shared with dotTraceExeSelector, which can set it.
      val globalToolInstalled = AtomicBooleanProperty(false)
      var useGlobalTool = false

      init {
        title = RdClientDotnetBundle.message("action.StartDotnetSelfProfilingAction.text")
        init()
      }

      override fun createCenterPanel(): JComponent? {
        // The tool selector row appears only when running from sources or in dev-server mode.
        val runningFromSources = PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()

        // Declared before it is assigned so the selector callback can reset the finished panel.
        // The safe call covers the case where the callback runs before assignment.
        var dialogPanel: DialogPanel? = null
        dialogPanel = panel {
          row(RdClientDotnetBundle.message("dialog.self.profiling.type")) {
            val kinds = listOf(
              DotnetSelfProfiler.SnapshotKind.Sampling,
              DotnetSelfProfiler.SnapshotKind.Timeline,
              DotnetSelfProfiler.SnapshotKind.Memory,
            )
            comboBox(kinds).bindItem(::kind)
          }
          if (runningFromSources) {
            // Throws when the action is invoked without a project in this mode.
            dotTraceExeSelector(e.project!!, globalToolInstalled, ::useGlobalTool) {
              dialogPanel?.reset()
            }
          }
          row(RdClientDotnetBundle.message("dialog.self.profiling.process")) {
            comboBox(processesToProfile).bindItem(::info)
          }
          row(RdClientDotnetBundle.message("dialog.self.profiling.args")) {
            textField().bindText(::additionalArgs)
          }
        }
        return dialogPanel
      }
    }

    dialog.show()
    if (!dialog.isOK) return

    // A null kind ends the action silently. info!! relies on the process list being non-empty.
    val kind = dialog.kind ?: return
    val info = dialog.info!!

    // Without a project, fall back to the single protocol host known to the application
    val protocolHost = e.project?.protocolHost
                       ?: applicationOrNull?.protocolManager?.protocolHosts?.singleOrNull() as? IProtocolHostWithBackend
                       ?: error("Failed to get protocol host")

    val profilerArgs = ProfilerArgs(kind, dialog.additionalArgs, dialog.useGlobalTool)
    // The job is tied to Lifetime.Eternal, so it outlives both the dialog and the action event.
    Lifetime.Eternal.launch(Dispatchers.IO, action = StartDotnetSelfProfilingActionActionPerformedClosure(info, profilerArgs, protocolHost))
  }

  /**
   * The label is formatted from info. Cancelling job is the only effect this action has.
   */
  class StopDotnetSelfProfilingAction(info: ProfiledProcessInfo, val job: Job) : AnAction(
    RdClientDotnetBundle.message("action.StopDotnetSelfProfilingAction.text", info)
  ), DumbAware {
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) {
      // Always shown and enabled, whatever the state of job.
      e.presentation.isEnabledAndVisible = true
    }

    override fun actionPerformed(e: AnActionEvent) {
      job.cancel()
    }
  }
}
