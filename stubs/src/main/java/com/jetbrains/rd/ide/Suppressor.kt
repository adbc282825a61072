// Stand-in for the rd platform's suppressor: a count of suppression requests, each held for a lifetime; released
// while none is held.
package com.jetbrains.rd.ide

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.map

class Suppressor {
  private val requests = Property(0)

  val released: IPropertyView<Boolean> = requests.map { it == 0 }

  fun suppress(lifetime: Lifetime) = lifetime.bracket({ requests.value++ }, { if (requests.value > 0) requests.value-- })

  /** Drops every request; the requests' lifetimes then end without effect. */
  fun forceRelease(): Boolean {
    requests.value = 0
    return released.value
  }

  fun shouldSuppress(): Boolean = !released.value

  /** Runs [action] each time the suppressor becomes released. */
  fun onRelease(lifetime: Lifetime, action: () -> Unit) = released.change.advise(lifetime) { if (it) action() }
}
