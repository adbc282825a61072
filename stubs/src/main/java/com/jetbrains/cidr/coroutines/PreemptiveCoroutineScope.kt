// Stand-in for the C/C++ tooling's PreemptiveCoroutineScope: a child scope where a new launch cancels the one before.
package com.jetbrains.cidr.coroutines

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class PreemptiveCoroutineScope(name: String, parent: CoroutineScope) {
  private val scope = CoroutineScope(parent.coroutineContext + SupervisorJob(parent.coroutineContext[Job]) + CoroutineName(name))
  private var last: Job? = null

  @Synchronized
  fun launchCancelling(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    last?.cancel()
    return scope.launch(context, block = block).also { last = it }
  }

  fun cancel() = scope.cancel()
}
