// Stand-in for the rd library's synchronized set: a set whose every operation holds its lock.
package com.jetbrains.rd.util.collections

class SynchronizedSet<T> private constructor(private val set: MutableSet<T>) : MutableSet<T> by set {
  constructor() : this(java.util.Collections.synchronizedSet(LinkedHashSet<T>()))

  /** Iterates over a copy, as the set may change meanwhile. */
  override fun iterator(): MutableIterator<T> = synchronized(set) { set.toMutableList() }.iterator()
}
