// Stand-in for the profiler plug-in's parser of collapsed-stack dump files: the subclass gives the line reader and the
// frame renderer; the result is the call tree of the file's stacks.
package com.intellij.profiler

import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.api.NewCallTreeOnlyProfilerData
import com.intellij.profiler.api.ProfilerDumpFileParser
import com.intellij.profiler.api.ProfilerDumpFileParsingResult
import com.intellij.profiler.api.Success
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import java.io.File

abstract class CollapsedProfilerDumpFileParserBase(val project: Project) : ProfilerDumpFileParser {
  abstract fun createCollapsedParser(project: Project): CollapsedDumpParser<BaseCallStackElement>

  abstract fun createStackElementRenderer(): BaseCallStackElementRenderer

  override fun parse(file: File, indicator: ProgressIndicator): ProfilerDumpFileParsingResult {
    val parser = createCollapsedParser(project)
    file.forEachLine { indicator.checkCanceled(); parser.parseLine(it) }
    return Success(NewCallTreeOnlyProfilerData(parser.builder, createStackElementRenderer()))
  }
}
