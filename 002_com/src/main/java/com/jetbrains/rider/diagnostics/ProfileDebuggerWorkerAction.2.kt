package com.jetbrains.rider.diagnostics

import com.intellij.openapi.observable.properties.AtomicBooleanProperty
import com.intellij.openapi.observable.util.not
import com.intellij.openapi.project.Project
import com.intellij.ui.dsl.builder.Panel
import com.intellij.util.ui.launchOnShow
import com.jetbrains.rider.services.runWithModalProgress
import com.jetbrains.rider.settings.RdClientDotnetBundle.message
import kotlinx.coroutines.Dispatchers
import kotlin.reflect.KMutableProperty0

/**
 * Builds the radio group that picks which dotTrace executable to run, bound to useGlobalTool: the
 * bundled button writes false, the global-tool button writes true.
 */
fun Panel.dotTraceExeSelector(
    project: Project,
    globalToolInstalled: AtomicBooleanProperty,
    useGlobalTool: KMutableProperty0<Boolean>,
    resetPanel: () -> Unit
) = buttonsGroup(message("dialog.self.profiling.executable.row")) {
    row {
        // On show, a background job on Dispatchers.Default runs a closure that receives
        // globalToolInstalled, so the install state is refreshed when the panel appears rather
        // than when it is built.
        radioButton(message("dialog.self.profiling.executable.bundled"), false)
            .component.launchOnShow("ShowAvailableDotTraceGlobalTools", Dispatchers.Default, ProfileDebuggerWorkerActionDotTraceExeSelectorClosure1x1x1x1(globalToolInstalled))
    }

    twoColumnsRow({
        // Stays disabled while globalToolInstalled is false, so true cannot be picked without an
        // installed tool.
        radioButton(message("dialog.self.profiling.executable.global.tool"), true).enabledIf(globalToolInstalled)

    }, {
        // Install and uninstall are mutually exclusive through globalToolInstalled and its
        // negation, so only one of them is visible at a time.
        button(message("dialog.self.profiling.executable.global.tool.install.button")) {
            // The modal task receives the install flag, the bound property and resetPanel.
            project.runWithModalProgress(
                message("dialog.self.profiling.executable.global.tool.install.modal.title"),
                true,
                {},
                ProfileDebuggerWorkerActionDotTraceExeSelectorClosure1x3x1x2(globalToolInstalled, useGlobalTool, resetPanel)
            )
        }.visibleIf(globalToolInstalled.not())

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
