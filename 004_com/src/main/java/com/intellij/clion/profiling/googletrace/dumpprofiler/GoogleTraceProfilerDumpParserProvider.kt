/*
 * Registers the Google trace dump parser for files with the json extension.
 */
package com.intellij.clion.profiling.googletrace.dumpprofiler

import com.intellij.clion.profiling.CLionProfilingBundle
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpParserProvider

class GoogleTraceProfilerDumpParserProvider : ProfilerDumpParserProvider {
  override val id = "googletrace.parser.provider"
  override val name = CLionProfilingBundle.message("profiler.eventtracer.googletrace.profiler.dump.parser.provider")
  override val requiredFileExtension = "json"

  /**
   * Each call returns a new parser bound to the given project, so no instance is reused across
   * projects or calls.
   */
  override fun createParser(project: Project): ProfilerDumpFileParser {
    return GoogleTraceProfilerDumpParser(project)
  }
}
