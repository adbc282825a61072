// Stand-in for the rd library's optional property kept in process: unset until first set; each change is signalled.
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime

class OptProperty<T : Any>(initial: T? = null) : IOptProperty<T> {
  @Volatile
  override var valueOrNull: T? = initial
    private set

  override val change: Signal<T> = Signal()

  /** Stores [newValue]; the handlers hear of it only when it differs from the value before. */
  override fun set(newValue: T) {
    synchronized(this) {
      if (newValue == valueOrNull) return
      valueOrNull = newValue
    }
    change.fire(newValue)
  }

  /** [handler] gets the current value, if any, and then every change while [lifetime] lives. */
  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    change.advise(lifetime, handler)
    valueOrNull?.let(handler)
  }
}
