/*
 * Keeps a thread-safe set of elements and exposes it as a flow of Added and Removed events.
 * Mutators change the set and fire the change signal while holding the set's monitor. Collectors
 * also take that monitor to snapshot the current elements and subscribe to the signal in one step,
 * so no event falls between the snapshot and the subscription, and none is delivered twice. Both
 * collect methods suspend until the caller is cancelled.
 */
package com.jetbrains.rider.protocol

import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.threading.coroutines.withLifetime
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/** A new, empty set flow. */
@ApiStatus.Experimental
fun <T> SetFlow(): MutableSetFlow<T> = SimpleSetFlow()

@ApiStatus.Experimental
private class SimpleSetFlow<T> : MutableSetFlow<T> {
  // The key set also serves as the monitor that orders mutations against collector subscription.
  private val set = ConcurrentHashMap<T, Unit>().keySet(Unit)
  private val change = Signal<SetFlow.Event<T>>()

  // Snapshot taken without the monitor, so a concurrent add or remove may or may not appear.
  override val replayCache: List<SetFlow.Event<T>>
    get() =
      if (set.isEmpty()) emptyList()
      else set.map { SetFlow.Event.Added(it) }

  override suspend fun collect(collector: FlowCollector<SetFlow.Event<T>>): Nothing {
    withLifetime { lifetime ->
      val channel = Channel<SetFlow.Event<T>>(Channel.UNLIMITED)
      synchronized(set) {
        for (item in set) {
          channel.trySend(SetFlow.Event.Added(item))
        }
        // Subscription is tied to the lifetime of this collect call and ends when the collector is
        // cancelled.
        change.advise(lifetime) {
          channel.trySend(it)
        }
      }
      channel.consumeAsFlow().collect(collector)
    }
    error("Must not be reached")
  }

  override suspend fun collectEachLatest(collector: FlowCollector<T>): Nothing {
    withLifetime { lifetime ->
      val locker = Any()
      val map = mutableMapOf<T, MutableStateFlow<Any?>>()

      // Each element gets its own state flow; setting it to RemoveMarker ends that element's collection.
      fun CoroutineScope.launchNewFlow(
        locker: Any,
        collector: FlowCollector<T>,
        map: MutableMap<T, MutableStateFlow<Any?>>,
        value: T
      ): MutableStateFlow<Any?> {
        val flow = MutableStateFlow<Any?>(value)
        // UNDISPATCHED starts collecting before launchNewFlow returns, so the element's initial
        // value is emitted right away.
        launch(start = CoroutineStart.UNDISPATCHED) {
          flow.collectLatest { current ->
            if (current === RemoveMarker) {
              synchronized(locker) {
                // Re-checked under locker because an Added event may have replaced the marker in
                // the meantime. Example: remove x, then add x again: the value is x again, so the
                // coroutine keeps running.
                if (flow.value === RemoveMarker) {
                  map.remove(value)
                  this@launch.cancel()
                }
              }
            }
            else {
              @Suppress("UNCHECKED_CAST")
              collector.emit(current as T)
            }
          }
        }
        return flow
      }

      synchronized(set) {
        for (item in set) {
          map[item] = launchNewFlow(locker, collector, map, item)
        }

        change.advise(lifetime) { event ->
          synchronized(locker) {
            when (event) {
              is SetFlow.Event.Added -> {
                val stateFlow = map[event.value]
                if (stateFlow == null) {
                  map[event.value] = launchNewFlow(locker, collector, map, event.value)
                }
                else {
                  // Re-adding an element whose coroutine is still alive restarts its collectLatest
                  // with the value.
                  stateFlow.value = event.value
                }
              }
              is SetFlow.Event.Removed -> {
                // A Removed event always follows an Added seen by this collector, so the entry
                // exists here.
                map[event.value]!!.value = RemoveMarker
              }
            }
          }
        }
      }

      // Keeps the scope, and the per-element child coroutines, alive until cancellation.
      awaitCancellation()
    }
    error("must not be reached")
  }

  // Returns the live backing set, not a copy.
  override fun asSet(): Set<T> = set

  override val size: Int
    get() = set.size

  override fun isEmpty(): Boolean {
    return set.isEmpty()
  }

  override fun contains(element: T): Boolean {
    return set.contains(element)
  }

  override fun containsAll(elements: Collection<T>): Boolean {
    return set.containsAll(elements)
  }

  override fun add(value: T): Boolean {
    synchronized(set) {
      return if (set.add(value)) {
        change.fire(SetFlow.Event.Added(value))
        true
      }
      else {
        false
      }
    }
  }

  override fun remove(value: T): Boolean {
    synchronized(set) {
      return if (set.remove(value)) {
        change.fire(SetFlow.Event.Removed(value))
        true
      }
      else {
        false
      }
    }
  }

  override fun iterator(): MutableIterator<T> {
    return set.iterator()
  }
}
