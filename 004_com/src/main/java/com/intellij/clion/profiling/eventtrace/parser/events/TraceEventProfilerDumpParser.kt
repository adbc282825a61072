/*
 * Runs one trace parse for a dump file and returns the resulting panel, logging optional usage
 * events along the way. parse gets a parser from the factory, hands it the progress indicator,
 * then passes the reload result to panel.getPanel. The result is returned as Success whether or
 * not a panel was built.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.execution.filters.Filter
import com.intellij.internal.statistic.eventLog.events.EventId
import com.intellij.internal.statistic.eventLog.events.EventId1
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import java.io.File
import java.io.FileNotFoundException

abstract class TraceEventProfilerDumpParser<T>(private val project: Project) : ProfilerDumpFileParser {
    abstract val text: String
    /**
     * Factory taking an Int; parse calls it with 1.
     */
    abstract val parser: (Int) -> TraceEventParser<T>
    abstract val panel: TraceEventPanel<T>
    abstract val filter: Filter?
    open val countParse: EventId? = null
    /**
     * Each event is optional; a null value skips that log call.
     */
    open val parsingFileDuration: EventId1<Long>? = null
    open val parsingFailed: EventId? = null
    override val helpId: String = EVENT_TRACE_PROFILER_DUMP_PARSER_HELP_ID

    override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
        indicator.isIndeterminate = false
        indicator.text = text
        var panel: TraceEventPanel.PanelWithStatus? = null
        val parser = parser(1).apply { progressIndicator = indicator }
        countParse?.log()
        try {
            // A missing file leaves panel null, with no error panel and no failure event.
            try {
                // Inside apply the receiver is the start time, so `this` in the duration below is
                // that timestamp, and the duration covers getResult plus building the panel.
                System.currentTimeMillis().apply {
                    parser.getResult(file.name, file, project)?.let {
                        // A result carrying an exception still reaches getPanel, which decides how
                        // to show it.
                        if (parsingFailed != null && it.exception != null) {
                            parsingFailed?.log(project)
                        }
                        panel = this@TraceEventProfilerDumpParser.panel.getPanel(
                            result = it,
                            filter = filter,
                            project = project
                        )
                        parsingFileDuration?.log(project, System.currentTimeMillis() - this)
                    }
                }
            } catch (e: FileNotFoundException) {
                //no log
            }
        } catch (e: Exception) {
            // Any other exception, including ones thrown while building the panel, becomes an
            // error panel.
            panel = this@TraceEventProfilerDumpParser.panel.getPanel(e)
        }
        return Success(EventTraceParseData(panel))
    }
}
