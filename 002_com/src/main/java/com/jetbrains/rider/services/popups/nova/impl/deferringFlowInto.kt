package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource
import java.util.Timer
import java.util.TimerTask
import kotlin.concurrent.timerTask

private const val DEFER_MS = 150L

/**
 * The value flows into [target] a moment after its last change, or at once when [flush] fires; [isPending] tells whether
 * a value waits. The timer that defers it is named [name].
 */
fun <T> IPropertyView<T>.deferringFlowInto(lifetime: Lifetime, target: IProperty<T>, isPending: IOptProperty<Boolean>, flush: ISource<Unit>, name: String) {
  val timer = Timer(name, true)
  var waiting: TimerTask? = null
  lifetime.onTermination { timer.cancel() }
  val applyValue = {
    synchronized(timer) {
      waiting?.cancel(); waiting = null
      target.set(value)
      isPending.set(false)
    }
  }
  applyValue()
  change.advise(lifetime) {
    synchronized(timer) {
      waiting?.cancel()
      isPending.set(true)
      waiting = timerTask { applyValue() }.also { timer.schedule(it, DEFER_MS) }
    }
  }
  flush.advise(lifetime) { if (isPending.valueOrNull == true) applyValue() }
}
