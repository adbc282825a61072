// Stand-in for the rd library's sequential lifetimes: a chain of nested lifetimes where starting the next one ends the
// one before.
package com.jetbrains.rd.util.lifetime

class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  /** Ends the current lifetime and starts a new one, nested in the parent. */
  fun next(): LifetimeDefinition {
    val next = parent.createNested()
    val previous = synchronized(this) { current.also { current = next } }
    previous?.terminate()
    return next
  }

  /** Starts the next lifetime (ending the current one) and gives [action] its definition and its lifetime. */
  fun defineNext(action: (LifetimeDefinition, Lifetime) -> Unit) {
    val next = next()
    action(next, next.lifetime)
  }

  /** Ends the current lifetime, if any, and starts none. */
  fun terminateCurrent() {
    synchronized(this) { current.also { current = null } }?.terminate()
  }
}
