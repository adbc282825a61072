/*
 * Chains a list of filters so each one's output feeds the next: the cascade's own input goes into
 * the first filter, and the last filter's output becomes the cascade's output. An empty list
 * passes input straight through. Every change to the list ends the previous wiring through
 * sequential lifetimes and rebuilds it. Commands are forwarded to each filter, and the busy state
 * is recomputed to true whenever any filter reports busy.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rider.services.popups.nova.PopupItemsFilter
import com.jetbrains.rider.services.popups.nova.PopupItemsFiltersCascade

class PopupItemsFiltersCascadeImpl(lifetime: Lifetime) : PopupItemsFilterBase(), PopupItemsFiltersCascade {
  /**
   * next() ends the lifetime of the previous wiring, so old links stop flowing before new ones are
   * made.
   */
  private val linkageLifetimes = SequentialLifetimes(lifetime)
  override val filters: ViewableList<PopupItemsFilter> = ViewableList()

  init {
    // Fired after each rewiring and on any filter's busy change; its handler recomputes the
    // cascade's busy state.
    val busySignal = Signal.Void()
// Cascaded 'input/output' linkage
    filters.advise(lifetime) { event ->
      val nextLt = linkageLifetimes.next()
      val flt = filters
      if (flt.size == 0) {
        myInputItems.flowInto(nextLt, myOutputItems) { it }
      }
      else {
        var flter : PopupItemsFilter? = null
        for (c in flt) {
          flter?.let {
            flter.outputItems.flowInto(nextLt, c.inputItems)
          }
          flter = c
        }
        inputItems.flowInto(nextLt, filters[0].inputItems)
        val last = filters[filters.size - 1]
        last.outputItems.flowInto(nextLt, myOutputItems)
      }
      busySignal.fire()
    }

//Linkage to commands
    filters.view(lifetime) { lt, _, cmd ->
      this.incomingDelete.flowInto(lt, cmd.incomingDelete)
      this.incomingExecute.flowInto(lt, cmd.incomingExecute)
      this.incomingExpand.flowInto(lt, cmd.incomingExpand)
      cmd.isBusy.change.advise(lt) {
        busySignal.fire()
      }
    }

    busySignal.advise(lifetime) {
      myIsBusy.set(filters.any { f -> f.isBusy.hasTrueValue })
    }
  }
}
