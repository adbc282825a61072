// Stand-in for the rd library's protocol context: a named value that holds on the current thread while it is set.
package com.jetbrains.rd.framework

open class RdContext<T : Any>(val key: String) {
  private val current = ThreadLocal<T?>()

  /** The context's value on this thread, or null while none is set. */
  val value: T? get() = current.get()

  /** Runs [action] with [value] as the context's value on this thread, then restores the one before. */
  fun <R> updateValue(value: T?, action: () -> R): R {
    val before = current.get()
    current.set(value)
    try {
      return action()
    }
    finally {
      current.set(before)
    }
  }
}
