// Stand-in for the rd library's per-context map: one value for each value of a protocol context.
package com.jetbrains.rd.framework.base

import com.jetbrains.rd.framework.RdContext

interface IPerContextMap<K : Any, out V : Any> {
  val context: RdContext<K>

  /** The value for [key], made on first use. */
  operator fun get(key: K): V

  /** The value for the context's value on this thread; none is set outside of it. */
  fun getForCurrentContext(): V = get(context.value ?: throw IllegalStateException("No value of context ${context.key} is set"))
}
