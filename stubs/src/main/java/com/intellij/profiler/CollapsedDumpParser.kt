// Stand-in for the profiler plug-in's reader of collapsed-stack dumps: each line "thread;caller;...;callee COUNT" adds
// the stack with COUNT samples to the builder; frames that fail the check are dropped.
package com.intellij.profiler

import com.intellij.profiler.model.NativeThread

class CollapsedDumpParser<T>(
  val builder: DummyCallTreeBuilder<T>,
  private val parseThread: (String) -> NativeThread,
  private val parseStackElement: (String) -> T,
  private val isValidStackElement: (T) -> Boolean,
) {
  /** Reads one line; false when it is no stack line. */
  fun parseLine(line: String): Boolean {
    val text = line.trim()
    val count = text.substringAfterLast(' ', "").toLongOrNull() ?: return false
    val parts = text.substringBeforeLast(' ').split(';')
    if (parts.isEmpty() || parts[0].isBlank()) return false
    builder.addStack(parseThread(parts[0]), parts.drop(1).map(parseStackElement).filter(isValidStackElement), count)
    return true
  }
}
