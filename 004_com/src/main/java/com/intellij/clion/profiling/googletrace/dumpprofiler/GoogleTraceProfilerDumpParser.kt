/*
 * Configures a trace-event dump parser for JSON trace files. It supplies a console filter for
 * paths relative to the project file, a factory that builds a compact, reverse-list Google trace
 * parser, a timeline panel, progress text and three usage-statistics events. Every member is an
 * override, so the actual behaviour comes from how the base TraceEventProfilerDumpParser combines
 * these values.
 */
package com.intellij.clion.profiling.googletrace.dumpprofiler

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.clion.profiling.eventtrace.parser.events.GoogleTraceEventParser
import com.intellij.clion.profiling.eventtrace.parser.events.JSONTraceEventParser
import com.intellij.clion.profiling.eventtrace.parser.events.TraceEventProfilerDumpParser
import com.intellij.clion.profiling.eventtrace.parser.panels.EventTraceTimelineModel
import com.intellij.clion.profiling.eventtrace.parser.panels.TraceEventTimeLinePanel
import com.intellij.clion.profiling.googletrace.fus.GoogleTraceUsageCollector
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.execution.CidrPathConsoleFilter
import java.nio.file.Path

internal class GoogleTraceProfilerDumpParser(project: Project) : TraceEventProfilerDumpParser<EventTraceTimelineModel>(project) {
  /**
   * If the project has no file path, the base path given to the filter is null.
   */
  override val filter = CidrPathConsoleFilter(project, null, project.projectFilePath?.let { Path.of(it) })
  /**
   * Each call builds a new parser from the integer argument and sets both flags on it before
   * returning it, so no parser state is shared between calls.
   */
  override val parser: (Int) -> JSONTraceEventParser = { tok: Int ->
    GoogleTraceEventParser(tok)
      .also { parser ->
        parser.isCompact = true
        parser.isReverseList = true
      }
  }

  override val panel = TraceEventTimeLinePanel()
  override val text = CLionProfilingBundle.message("profiler.eventracer.googletrace.profiler.dump.parser.indicator.text")

  /**
   * These three events record file opens, parse time and parse failures in the google.event.trace
   * group.
   */
  override val countParse = GoogleTraceUsageCollector.fileOpen
  override val parsingFileDuration = GoogleTraceUsageCollector.parsingFileDuration
  override val parsingFailed = GoogleTraceUsageCollector.parsingFailed
}
