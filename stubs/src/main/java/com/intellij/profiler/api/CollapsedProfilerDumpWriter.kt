// Stand-in for the profiler plug-in's writer of a call tree as a collapsed-stack dump: one line a stack, frames joined
// by ';' after the thread, then the sample count.
package com.intellij.profiler.api

import com.intellij.profiler.DummyCallTreeBuilder
import com.intellij.profiler.model.NativeThread
import java.io.Writer

class CollapsedProfilerDumpWriter<T>(
  private val builder: DummyCallTreeBuilder<T>,
  val targetName: String,
  val timestamp: Long,
  private val stackElementToString: (T) -> String,
  private val myThreadGetName: (NativeThread) -> String,
) {
  fun write(out: Writer) {
    fun walk(prefix: String, node: DummyCallTreeBuilder.Node<T>) {
      if (node.ownSamples > 0) out.write("$prefix ${node.ownSamples}\n")
      node.children.forEach { (element, child) -> walk("$prefix;${stackElementToString(element)}", child) }
    }
    builder.roots.forEach { (thread, node) -> walk(myThreadGetName(thread), node) }
  }
}
