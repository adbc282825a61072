/*
 * A project-level service that parses a frame string with DTraceNavigatableNativeCall.read and
 * falls back to CantBeParsedCall with the raw text when that returns null. The result then goes
 * through the base class's intern. NativeCollapsedProfilerDumpFileParser picks this reader
 * whenever DTrace is usable.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall

@Service(Service.Level.PROJECT)
class NativeCallDTraceCachingStackElementReader : BaseCachingStackElementReader(), NativeCallStackElementReader {
  override fun parseStackElement(string: String): BaseCallStackElement {
    return intern(DTraceNavigatableNativeCall.read(string, stringsInterner) ?: CantBeParsedCall(string))
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): NativeCallDTraceCachingStackElementReader =
      project.service<NativeCallDTraceCachingStackElementReader>()
  }
}
