package com.intellij.profiler.clion

import com.intellij.profiler.clion.perf.NavigatableNativeCall
import com.intellij.util.containers.Interner

/** A frame as DTrace prints it, "module`function+0x1f": the module and the function, without the offset. */
object DTraceNavigatableNativeCall {
  fun read(string: String, interner: Interner<String>? = null): NavigatableNativeCall? {
    val text = string.trim()
    if (text.isEmpty() || text.startsWith("0x")) return null
    val library = text.substringBefore('`', "")
    val function = text.substringAfter('`').substringBeforeLast("+0x")
    if (function.isEmpty()) return null
    return NavigatableNativeCall(interner?.intern(library) ?: library, interner?.intern(function) ?: function)
  }
}
