// Stand-in for the platform's runBlockingCancellable: runs a suspend block on the calling thread.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.ensureActive

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }

fun <T> runBlockingMaybeCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }

suspend fun checkCanceled() = kotlinx.coroutines.currentCoroutineContext().ensureActive()

/** The scope of the current (action) thread: work launched in it outlives the caller. */
fun currentThreadCoroutineScope(): CoroutineScope = CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default)
