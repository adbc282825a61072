// Stand-in for the backend protocol's daemon model of a solution: a signal that makes the backend discard its
// highlighting results (told to the handlers advised on it, and printed).
package com.jetbrains.rd.ide.model

import com.intellij.idea.Host
import com.jetbrains.rd.util.reactive.Signal

class DaemonModel {
  val invalidateAll: Signal<Unit> = Signal<Unit>().also { s -> s.advise(com.jetbrains.rd.util.lifetime.Lifetime.Eternal) { Host.out("[backend daemon] all results invalidated") } }
}
