// Stand-in for the profiler plug-in's call-tree builder: stacks (outermost caller first) added with their weight, per
// thread, merged into one tree of sample counts.
package com.intellij.profiler

import com.intellij.profiler.model.NativeThread

class DummyCallTreeBuilder<T> {
  class Node<T> {
    var samples: Long = 0
    /** The samples that ended in this frame. */
    var ownSamples: Long = 0
    val children: LinkedHashMap<T, Node<T>> = LinkedHashMap()
  }

  val roots: LinkedHashMap<NativeThread, Node<T>> = LinkedHashMap()

  fun addStack(thread: NativeThread, stack: List<T>, weight: Long) {
    var node = roots.getOrPut(thread) { Node() }
    node.samples += weight
    for (element in stack) {
      node = node.children.getOrPut(element) { Node() }
      node.samples += weight
    }
    node.ownSamples += weight
  }

  fun addStack(thread: NativeThread, stack: List<T>, weight: Int) = addStack(thread, stack, weight.toLong())
}
