// Stand-in for the platform's future helpers: waiting for a CompletableFuture without blocking a coroutine thread.
package com.intellij.util.io

import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await as awaitFuture

suspend fun <T> CompletableFuture<T>.await(): T = awaitFuture()
