// Stands in for the platform's child context of the thread context: a new job under the current one.
package com.intellij.util.concurrency

import com.intellij.concurrency.currentThreadContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class ChildContext(val context: CoroutineContext, val job: Job?)

fun createChildContext(debugName: String): ChildContext {
  val parent = currentThreadContext()
  val job = Job(parent[Job])
  return ChildContext(parent + job + CoroutineName(debugName), job)
}
