package com.intellij.profiler.clion

import com.intellij.profiler.api.BaseCallStackElement

/** Reads a frame of a native call stack from its text in a dump. */
interface NativeCallStackElementReader {
  fun parseStackElement(string: String): BaseCallStackElement
}
