// Stand-in for the rd library's bridges between coroutine dispatchers and rd schedulers.
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** A scheduler that queues each action on this dispatcher. */
val CoroutineDispatcher.asRdScheduler: IScheduler
  get() = object : IScheduler {
    override fun queue(action: () -> Unit) = dispatch(EmptyCoroutineContext, Runnable(action))
  }

/** A dispatcher that runs coroutines on this scheduler. */
val IScheduler.asCoroutineDispatcher: CoroutineDispatcher
  get() = object : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) = queue { block.run() }
  }
