/*
 * Parses an event trace file and shows the result as a new tab in the profiler tool window. The
 * protected addTab first checks that the file exists and runs the parser on the calling thread. It
 * logs the optional statistics events and builds a panel from either the parse result or the
 * thrown exception. A second queued step wraps that panel in a ProfilerDumpPanel, picks its icon
 * and adds it while the project is alive. Subclasses supply the parser factory, the panel builder
 * and, if they want them, the statistics events; the nested EventTraceFileContainer types turn a
 * trace file's location, or its absence, into a short localized message.
 */
package com.intellij.clion.profiling.eventtrace.toolwindow

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.parser.events.EventTraceParseData
import com.intellij.clion.profiling.eventtrace.parser.events.TraceEventParser
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.execution.filters.Filter
import com.intellij.icons.AllIcons
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.openapi.application.invokeLater
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.profiler.ProfilerDumpPanel
import com.intellij.profiler.ProfilerToolWindowManager
import com.intellij.ui.AppUIUtil
import com.intellij.ui.content.Content

import java.io.File
import java.io.FileNotFoundException
import java.nio.file.Path

abstract class EventTraceToolWindowUi<MODEL_TYPE>(
    var project: Project,
) {
    /**
     * When set, receives the parse time in milliseconds for each file whose parser returned a
     * non-null result.
     */
    open val parsingFileDurationLogger: EventId1<Long>? = null

    /**
     * When set, is logged once for each file whose parse result carries an exception.
     */
    open val parsingFailed: EventId? = null

    private val toolWindowManager get() = ToolWindowManager.getInstance(project)

    abstract fun getParser(): (Int) -> TraceEventParser<MODEL_TYPE>

    abstract fun getPanel(): TraceEventPanel<MODEL_TYPE>

    protected fun addTab(
        @NlsSafe name: String,
        path: Path,
        parser: TraceEventParser<MODEL_TYPE>,
        filter: Filter? = null,
        contentChanger: ((content: Content) -> Unit)? = null
    ) {
        // Filled either by the queued panel builder or in the catch block, then read by the tab
        // step queued after it.
        var dialogPanel: TraceEventPanel.PanelWithStatus? = null
        try {
            val json = path.toFile()
            if (!json.exists()) {
                throw FileNotFoundException()
            }

            val start = System.currentTimeMillis()
            // A null result ends the call here with no tab and no logging; only the file name is
            // passed to the parser as the name.
            val result = parser.getResult(path.toFile().name, json, project) ?: return
            if (parsingFailed != null && result.exception != null) {
                parsingFailed!!.log(project)
            }
            if (parsingFileDurationLogger != null) {
                parsingFileDurationLogger!!.log(project, System.currentTimeMillis() - start)
            }
            // Panel creation is deferred to the UI thread; the addTab call queued below runs after
            // it and so sees the assigned panel.
            invokeLater {
                dialogPanel = getPanel().getPanel(result, filter, project)
            }
        } catch (e: Exception) {
            // A missing file or any parse failure still yields a tab, built from the exception
            // instead of a result.
            dialogPanel = getPanel().getPanel(e)
        }

        invokeLater { addTab(name, dialogPanel, contentChanger) }
    }

    private fun addTab(
        @NlsSafe name: String,
        panelWithStatus: TraceEventPanel.PanelWithStatus?,
        contentChanger: ((content: Content) -> Unit)? = null
    ) {
        // Nothing is shown without a panel.
        panelWithStatus ?: return
        AppUIUtil.invokeLaterIfProjectAlive(project) {
            val tabsManager = ProfilerToolWindowManager.getInstance(project)

            val dialog = ProfilerDumpPanel(project, EventTraceParseData(panelWithStatus), name, "profiler.eventtrace", null, key = name)

            // Lets the caller adjust the tab content before its icon is set and the tab is added.
            tabsManager.also { contentChanger?.invoke(dialog.content) }

            // Tabs built from an exception show an error icon and the others a JSON-path icon;
            // both branches force the content icon to be shown.
            if (panelWithStatus.status == TraceEventPanel.PanelWithStatus.Status.EXCEPTION) {
                dialog.content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
                dialog.content.icon = AllIcons.General.BalloonError
            } else {
                dialog.content.putUserData(ToolWindow.SHOW_CONTENT_ICON, true)
                dialog.content.icon = AllIcons.Toolwindows.ToolWindowJsonPath
            }
            tabsManager.addProfilerDumpTab(dialog)
        }
    }

    sealed interface EventTraceFileContainer {
        fun shortMessage(): String
    }

    object InvalidPathEventTraceFile : EventTraceFileContainer {
        override fun shortMessage(): String {
            return CLionProfilingBundle.message("profiler.eventtracer.resultlogger.invalid.path.in.options")
        }
    }

    /**
     * A located trace file; its message reports the path as seen on the host machine, which
     * subclasses compute.
     */
    abstract class SuccessfulEventTraceFileContainer(
        val generatorDir: File,
        private val path: Path
    ) : EventTraceFileContainer {
        var userObject: Any? = null

        abstract fun getHostMachinePath(): Path

        override fun shortMessage(): String {
            return CLionProfilingBundle.message("profiler.eventtracer.resultlogger.path.to.file", getHostMachinePath())
        }
    }

    object OutputProfileOptionNotFoundEventTraceFile : EventTraceFileContainer {
        override fun shortMessage(): String {
            return CLionProfilingBundle.message("profiler.eventtracer.resultlogger.profiler.output.not.found")
        }
    }
}
