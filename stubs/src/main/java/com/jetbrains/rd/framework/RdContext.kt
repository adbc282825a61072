// Stand-in for the rd library's protocol context: a named key that per-context protocol maps keep their values by.
package com.jetbrains.rd.framework

open class RdContext<T : Any>(val key: String) {
  /** The context's value on this thread: none, since no protocol message on this host carries one. */
  val value: T? get() = null
}
