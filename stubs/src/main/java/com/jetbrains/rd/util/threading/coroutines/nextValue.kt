// Stand-in for the rd library's coroutine helpers of reactive sources: suspend until a value comes.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/** The first value (a property's current one included) that meets [condition]. */
suspend fun <T> ISource<T>.nextValue(condition: (T) -> Boolean = { true }): T = suspendCancellableCoroutine { continuation ->
  val subscription = LifetimeDefinition()
  val done = AtomicBoolean()
  continuation.invokeOnCancellation { subscription.terminate() }
  advise(subscription) { value ->
    if (condition(value) && done.compareAndSet(false, true)) {
      subscription.terminate()
      continuation.resume(value)
    }
  }
}

/** Suspends until the source has the value true. */
suspend fun ISource<Boolean>.nextTrueValue(): Boolean = nextValue { it }

/** Suspends until the source has a value that is not null. */
suspend fun <T : Any> ISource<T?>.nextNotNullValue(): T = nextValue { it != null }!!
