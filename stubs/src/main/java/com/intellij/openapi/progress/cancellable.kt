// Stand-in for the platform's runBlockingCancellable and coroutineToIndicator: run a suspend block, or a blocking one, on the calling thread.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.ensureActive

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }

fun <T> runBlockingMaybeCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }

suspend fun checkCanceled() = kotlinx.coroutines.currentCoroutineContext().ensureActive()

/** The scope of the current (action) thread: work launched in it outlives the caller. */
fun currentThreadCoroutineScope(): CoroutineScope = CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Default)

/** Runs a blocking action on the calling thread under an indicator that is cancelled when the calling coroutine is. */
suspend fun <T> coroutineToIndicator(action: () -> T): T {
  val indicator = EmptyProgressIndicator()
  val handle = kotlinx.coroutines.currentCoroutineContext()[kotlinx.coroutines.Job]?.invokeOnCompletion { if (it != null) indicator.cancel() }
  try {
    return ProgressManager.getInstance().runProcess(java.util.function.Supplier { action() }, indicator)
  }
  finally {
    handle?.dispose()
  }
}
