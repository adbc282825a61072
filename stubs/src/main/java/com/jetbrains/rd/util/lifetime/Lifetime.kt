// Stand-in for the rd library's lifetime: a scope that runs its termination actions once when it ends.
package com.jetbrains.rd.util.lifetime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifetime internal constructor() {
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  var isAlive: Boolean = true
    private set

  /** Runs [action] when this lifetime ends; at once if it has ended already. */
  fun onTermination(action: () -> Unit) {
    val runNow = synchronized(actions) { if (isAlive) { actions.add(action); false } else true }
    if (runNow) action()
  }

  /** Runs [action] when this lifetime ends and tells true; tells false, not running it, when it has ended already. */
  fun onTerminationIfAlive(action: () -> Unit): Boolean =
    synchronized(actions) { if (isAlive) { actions.add(action); true } else false }

  /** Runs [action] when this lifetime ends (the operator form, `lifetime += { ... }`). */
  operator fun plusAssign(action: () -> Unit) = onTermination(action)

  /** Runs [opening] now and [closing] when this lifetime ends; fails when it has ended already. */
  fun bracketOrThrow(opening: () -> Unit, closing: () -> Unit) {
    check(isAlive) { "Lifetime is not alive" }
    opening()
    onTermination(closing)
  }

  /** Runs [opening] now and [closing] when this lifetime ends; nothing when it has ended already. */
  fun bracketIfAlive(opening: () -> Unit, closing: () -> Unit) {
    if (!isAlive) return
    opening()
    onTermination(closing)
  }

  /** Runs [opening] now and [closing] when this lifetime ends; nothing when it has ended already. */
  fun bracket(opening: () -> Unit, closing: () -> Unit) = bracketIfAlive(opening, closing)

  /** Runs [action] and gives its result while the lifetime lives; null once it has ended. */
  inline fun <T> executeIfAlive(action: () -> T): T? = if (isAlive) action() else null

  /** Coroutines that are cancelled when this lifetime ends, on the host's dispatcher (the start waits for them as for its own). */
  val coroutineScope: CoroutineScope by lazy {
    CoroutineScope(SupervisorJob() + com.intellij.idea.HostDispatcher).also { scope -> onTermination { scope.cancel() } }
  }

  /** A lifetime that ends when this one does, or earlier when it is terminated itself. */
  fun createNested(): LifetimeDefinition = LifetimeDefinition().also { nested ->
    onTermination { nested.terminate() }
  }

  /** A nested lifetime (see [createNested]) handed to [action] first. */
  fun createNested(action: (LifetimeDefinition) -> Unit): LifetimeDefinition = createNested().also(action)

  @PublishedApi
  internal fun terminateLifetime() {
    val toRun = synchronized(actions) {
      if (!isAlive) return
      isAlive = false
      actions.reversed().also { actions.clear() }
    }
    toRun.forEach { it() }
  }

  companion object {
    /** The lifetime that never ends. */
    val Eternal: Lifetime = Lifetime()
    @get:JvmName("getEternalLifetime")
    val eternal: Lifetime get() = Eternal

    /** Runs [block] with a lifetime that ends when the block does. */
    inline fun <T> using(block: (Lifetime) -> T): T {
      val definition = LifetimeDefinition()
      try { return block(definition) } finally { definition.terminate() }
    }
  }
}
