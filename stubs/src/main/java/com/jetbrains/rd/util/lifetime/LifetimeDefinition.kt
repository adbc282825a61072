// Stand-in for the rd library's lifetime definition: the owner side of a lifetime, which can end it.
package com.jetbrains.rd.util.lifetime

class LifetimeDefinition : Lifetime() {
  val lifetime: Lifetime get() = this

  fun terminate() = terminateLifetime()

  /** Ends the lifetime, also while an action under it runs. */
  fun terminate(supportsTerminationUnderExecuting: Boolean) = terminateLifetime()
}
