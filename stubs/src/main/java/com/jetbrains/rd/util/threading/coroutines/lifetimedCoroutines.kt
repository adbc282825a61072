// Stand-in for the rd library's coroutine helpers of lifetimes: coroutines that are cancelled when a lifetime ends.
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Starts [action] in the lifetime's scope. */
fun Lifetime.launch(context: CoroutineContext = EmptyCoroutineContext, start: CoroutineStart = CoroutineStart.DEFAULT,
                    action: suspend CoroutineScope.() -> Unit): Job = coroutineScope.launch(context, start, action)

/** Runs [action] in [context] with a lifetime that ends when the action does. */
suspend fun <T> withLifetime(context: CoroutineContext = EmptyCoroutineContext, action: suspend CoroutineScope.(Lifetime) -> T): T =
  withContext(context) {
    val definition = LifetimeDefinition()
    try { coroutineScope { action(definition) } } finally { definition.terminate() }
  }

/** The same in the caller's context. */
suspend fun <T> withLifetime(action: suspend CoroutineScope.(Lifetime) -> T): T = withLifetime(EmptyCoroutineContext, action)

/** Runs [action] in a scope that is cancelled when [lifetime] ends. */
suspend fun <T> lifetimedCoroutineScope(lifetime: Lifetime, action: suspend CoroutineScope.() -> T): T = coroutineScope {
  val job = coroutineContext[Job]!!
  lifetime.onTermination { job.cancel() }
  action()
}
