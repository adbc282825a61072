/*
 * Builds the parser for collapsed-stack profiler dumps of native code. createCollapsedParser wires
 * a CollapsedDumpParser with a DummyCallTreeBuilder and reads thread names through
 * NativeThread.fromName. Frames are read by one of two project-service readers, and the validity
 * check accepts every frame, CantBeParsedCall results included. Rendering uses the shared native
 * renderer instance.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.project.Project
import com.intellij.profiler.CollapsedDumpParser
import com.intellij.profiler.CollapsedProfilerDumpFileParserBase
import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.NativeThread
import com.intellij.profiler.ui.BaseCallStackElementRenderer
import com.intellij.profiler.ui.NativeCallStackElementRenderer

class NativeCollapsedProfilerDumpFileParser(project: Project) : CollapsedProfilerDumpFileParserBase(project) {
  override val helpId: String
    get() = "procedures.profiler"

  override fun createCollapsedParser(project: Project): CollapsedDumpParser<BaseCallStackElement> {
    val stackElementReader = createStackElementReader(project)
    return CollapsedDumpParser(DummyCallTreeBuilder(),
                               parseThread = NativeThread::fromName,
                               parseStackElement = stackElementReader::parseStackElement,
                               isValidStackElement = { true })
  }

  override fun createStackElementRenderer(): BaseCallStackElementRenderer = NativeCallStackElementRenderer.INSTANCE

  /**
   * The reader is chosen by whether DTrace can be used on this machine, not by looking at the
   * dump, so the file's contents do not affect the choice.
   */
  private fun createStackElementReader(project: Project): NativeCallStackElementReader =
    if (ProfilerRunChecker.isDTraceProfilerCanBeUsed()) NativeCallDTraceCachingStackElementReader.getInstance(project)
    else NativeCallCachingElementReader.getInstance(project)
}
