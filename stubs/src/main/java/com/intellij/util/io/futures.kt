// Stand-in for the platform's future helpers: waiting for a CompletableFuture without blocking a coroutine thread.
package com.intellij.util.io

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.async
import kotlinx.coroutines.future.await as awaitFuture

suspend fun <T> CompletableFuture<T>.await(): T = awaitFuture()

/** Runs the action in a coroutine of its own (no child of the caller's job) and waits for its result. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
suspend fun <T> computeDetached(
  context: kotlin.coroutines.CoroutineContext = kotlin.coroutines.EmptyCoroutineContext,
  action: suspend kotlinx.coroutines.CoroutineScope.() -> T,
): T = kotlinx.coroutines.GlobalScope.async(context, block = action).await()
