// Stand-in for the profiler plug-in's parser of one kind of dump file.
package com.intellij.profiler.api

import com.intellij.openapi.progress.ProgressIndicator
import java.io.File

interface ProfilerDumpFileParser {
  val helpId: String?

  fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult
}
