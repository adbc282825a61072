/*
 * Turns a parsed trace file into a timeline model and wraps it, or any exception, in a reload
 * result for the panel. getResult calls buildTree, which needs progressIndicator set beforehand;
 * afterwards it may show a warning balloon built from the result logger.
 */
package com.intellij.clion.profiling.eventtrace.parser.events

import com.intellij.clion.profiling.eventtrace.parser.panels.EventTraceTimelineModel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventPanel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventTimeLinePanel
import com.intellij.openapi.project.Project
import com.intellij.profiler.ProfilerToolWindowManager
import java.io.File
import java.util.concurrent.TimeUnit

abstract class TraceEventParserTimeLine : TraceEventParser<EventTraceTimelineModel>() {
    override val traceEventPanel = TraceEventTimeLinePanel()

    override fun getResult(fileName: String, s: File, project: Project): TraceEventPanel.ReloadResult<EventTraceTimelineModel>? {
        return try {
            val model = buildTree(fileName, s) ?: return null
            // Warns only once the current parser count has reached the total and the logger
            // reports failure; the model is returned either way.
            if (resultLogger.countParsers == resultLogger.currentCountParsers && !resultLogger.isSuccessful()) {
                ProfilerToolWindowManager.getInstance(project).showWarningBalloon(resultLogger.toString())
            }
            TraceEventPanel.ReloadResult(
                model = model
            )
        } catch (e: Exception) {
            TraceEventPanel.ReloadResult(e)
        }
    }

    /**
     * Yields null when parse returns null or no progress indicator is set; otherwise builds the
     * tree with the compact and reverse flags.
     */
    open fun buildTree(fileName: String, s: File): EventTraceTimelineModel? = parse(fileName, s)?.takeIf { progressIndicator != null }?.run {
        buildTree(isCompact, isReverseList, progressIndicator!!, EventTraceTimelineModel::class)?.let {
            EventTraceTimelineModel(it).apply {
                // Falls back to milliseconds when the metadata has no displayTimeUnit entry.
                timeUnit = metadata.get("displayTimeUnit") as TimeUnit? ?: TimeUnit.MILLISECONDS
            }
        }
    }
}
