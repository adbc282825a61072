/*
 * A project-level service that turns one frame string from a profiler dump into a call stack
 * element. It parses with NavigatableNativeCall.read using the base class's stringsInterner. A
 * null result becomes a CantBeParsedCall that keeps the raw string, and either outcome is passed
 * through intern.
 */
package com.intellij.profiler.clion

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.clion.perf.NavigatableNativeCall
import com.intellij.profiler.model.BaseCachingStackElementReader
import com.intellij.profiler.model.CantBeParsedCall

@Service(Service.Level.PROJECT)
class NativeCallCachingElementReader : BaseCachingStackElementReader(), NativeCallStackElementReader {
  override fun parseStackElement(string: String): BaseCallStackElement {
    return intern(NavigatableNativeCall.read(string, stringsInterner) ?: CantBeParsedCall(string))
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): NativeCallCachingElementReader = project.service<NativeCallCachingElementReader>()
  }
}
