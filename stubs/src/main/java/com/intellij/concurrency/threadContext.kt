// Stands in for the platform's thread context: the coroutine context a thread's code runs in.
package com.intellij.concurrency

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private val threadContext = ThreadLocal<CoroutineContext>()

fun currentThreadContext(): CoroutineContext = threadContext.get() ?: EmptyCoroutineContext

/** Makes [context] the thread's context until the returned token is closed. */
fun installThreadContext(context: CoroutineContext, replace: Boolean = false): AutoCloseable {
  val previous = threadContext.get()
  check(replace || previous == null || previous == EmptyCoroutineContext) { "a thread context is already installed" }
  threadContext.set(context)
  return AutoCloseable { threadContext.set(previous) }
}
