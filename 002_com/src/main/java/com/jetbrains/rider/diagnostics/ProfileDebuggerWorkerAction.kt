/*
 * Provides a dialog that sets how the debugger worker is self-profiled: a snapshot kind or
 * "disabled", extra arguments and, when running from sources or the dev server, whether to use the
 * bundled executable or a global tool. The anonymous DialogWrapper keeps the edited values in its
 * own fields. Closure objects bind those fields to the UI components. On OK the values are written
 * to DebuggerWorkerProfilingState.currentArgs. The `dotTraceExeSelector` extension builds the
 * executable choice as a radio group bound to a Boolean property, with install and uninstall
 * buttons whose visibility follows `globalToolInstalled`.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.idea.AppMode
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.jetbrains.rider.diagnostics.dotnetSelfProfiling.DotnetSelfProfiler
import com.jetbrains.rider.settings.RdClientDotnetBundle
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.ListCellRenderer
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import com.intellij.util.ui.launchOnShow
import com.jetbrains.rider.services.runWithModalProgress
import com.jetbrains.rider.settings.RdClientDotnetBundle.message
import kotlinx.coroutines.Dispatchers
import kotlin.reflect.KMutableProperty0

class ProfileDebuggerWorkerAction : AnAction(), DumbAware {

  override fun actionPerformed(e: AnActionEvent) {
    val args = DebuggerWorkerProfilingState.currentArgs
    val project = e.project

    val dialog = object : DialogWrapper(project) {
      // These fields start from the stored args, so the dialog reopens with the previous choices;
      // without stored args it shows disabled, empty arguments and the bundled executable.
      var kind: DotnetSelfProfiler.SnapshotKind? = args?.kind
      var additionalArgs: String = args?.additionalArgs ?: ""

      // Starts false, so the global-tool radio button is disabled until this property is set.
      val globalToolInstalled = AtomicBooleanProperty(false)
      var useGlobalTool: Boolean = args?.useGlobalTool ?: false

      init {
        title = RdClientDotnetBundle.message("action.ProfileDebuggerWorkerAction.text")
        // DialogWrapper's `init()` builds the UI, which calls `createCenterPanel`, so the fields
        // above must already be initialized.
        init()
      }

      override fun createCenterPanel(): JComponent? {
        // The executable selector appears only in these development modes.
        val runningFromSources = PluginManagerCore.isRunningFromSources() || AppMode.isDevServer()
        val thisDialog = this
        // The variable is declared before it is assigned so the reset callback below can refer to
        // the panel; the callback runs after the panel is built and assigned.
        var dialogPanel: DialogPanel? = null
        dialogPanel = panel {
          row(RdClientDotnetBundle.message("dialog.self.profiling.type")) {
            // The null entry stands for "profiling disabled"
            comboBox(listOf(null,
                            DotnetSelfProfiler.SnapshotKind.Timeline,
                            DotnetSelfProfiler.SnapshotKind.Sampling,
                            DotnetSelfProfiler.SnapshotKind.Tracing,
                            DotnetSelfProfiler.SnapshotKind.Memory),
                     ListCellRenderer<DotnetSelfProfiler.SnapshotKind?> { _, value, _, _, _ ->
                       if (value == null) JLabel(RdClientDotnetBundle.message("dialog.self.profiling.type.disabled")) else JLabel(value.toString())
                     })
              .bindItem(ProfileDebuggerWorkerActionActionPerformedDialogCreateCenterPanelClosure1x1x1x1(thisDialog))
          }

          if (runningFromSources) {
            dotTraceExeSelector(e.project!!, globalToolInstalled, ProfileDebuggerWorkerActionActionPerformedDialogCreateCenterPanelClosure1x1x2(thisDialog)) {
              // After an install or uninstall changes the bound values, `reset` reloads them from
              // the dialog fields into the components.
              dialogPanel?.reset()
            }
          }

          row(RdClientDotnetBundle.message("dialog.self.profiling.args")) {
            textField().bindText(ProfileDebuggerWorkerActionActionPerformedDialogCreateCenterPanelClosure1x1x4x1(thisDialog))
          }
          row {
            label(RdClientDotnetBundle.message("dialog.self.profiling.debuggerWorker.hint"))
          }
        }
        return dialogPanel
      }
    }

    dialog.show()
    // Cancel leaves the stored args unchanged.
    if (!dialog.isOK) return

    val kind = dialog.kind
    // A null kind stores null, which turns profiling off; any other kind stores it together with
    // the arguments and the executable choice.
    DebuggerWorkerProfilingState.currentArgs = kind?.let { ProfilerArgs(it, dialog.additionalArgs, dialog.useGlobalTool) }
  }

}

/**
 * The group's radio buttons map the bound property to a value: bundled sets false and global tool
 * sets true.
 */
fun Panel.dotTraceExeSelector(
    project: Project,
    globalToolInstalled: AtomicBooleanProperty,
    useGlobalTool: KMutableProperty0<Boolean>,
    resetPanel: () -> Unit
) = buttonsGroup(message("dialog.self.profiling.executable.row")) {
    row {
        // When this button is shown, a closure that receives `globalToolInstalled` runs on the
        // Default dispatcher.
        radioButton(message("dialog.self.profiling.executable.bundled"), false)
            .component.launchOnShow("ShowAvailableDotTraceGlobalTools", Dispatchers.Default, ProfileDebuggerWorkerActionDotTraceExeSelectorClosure1x1x1x1(globalToolInstalled))
    }

    twoColumnsRow({
        // Only enabled while `globalToolInstalled` is true.
        radioButton(message("dialog.self.profiling.executable.global.tool"), true).enabledIf(globalToolInstalled)

    }, {
        // Visible only while the tool is not installed; its closure gets the installed flag, the
        // bound property and the panel reset callback.
        button(message("dialog.self.profiling.executable.global.tool.install.button")) {
            project.runWithModalProgress(
                message("dialog.self.profiling.executable.global.tool.install.modal.title"),
                true,
                {},
                ProfileDebuggerWorkerActionDotTraceExeSelectorClosure1x3x1x2(globalToolInstalled, useGlobalTool, resetPanel)
            )
        }.visibleIf(globalToolInstalled.not())

        // The visibility conditions are opposites, so exactly one of install and uninstall is
        // shown at any time.
        button(message("dialog.self.profiling.executable.global.tool.uninstall.button")) {
            project.runWithModalProgress(
                message("dialog.self.profiling.executable.global.tool.uninstall.modal.title"),
                true,
                {},
                ProfileDebuggerWorkerActionDotTraceExeSelectorClosure1x3x2x2(globalToolInstalled, useGlobalTool, resetPanel)
            )
        }.visibleIf(globalToolInstalled)


    })
}.bind(useGlobalTool)
