package com.jetbrains.rider.protocol

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

/**
 * A set whose changes can be collected: a collector gets each element present as added, then each addition and
 * removal.
 */
interface SetFlow<T> : SharedFlow<SetFlow.Event<T>>, Set<T> {
  sealed class Event<T> {
    data class Added<T>(val value: T) : Event<T>()
    data class Removed<T>(val value: T) : Event<T>()
  }

  /** Collects each element with [collector] while it is in the set; the collection of a removed one is cancelled. */
  suspend fun collectEachLatest(collector: FlowCollector<T>): Nothing

  fun asSet(): Set<T>
}

interface MutableSetFlow<T> : SetFlow<T> {
  fun add(value: T): Boolean
  fun remove(value: T): Boolean
  override fun iterator(): MutableIterator<T>
}

/** What an element's state flow is set to when the element leaves the set. */
internal object RemoveMarker
