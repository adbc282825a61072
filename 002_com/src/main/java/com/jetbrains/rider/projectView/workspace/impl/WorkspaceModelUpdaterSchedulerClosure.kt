package com.jetbrains.rider.projectView.workspace.impl

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/** The updater's scheduler of the backend's requests: one at a time, in order, off the dispatch thread, in the updater's scope. */
internal class WorkspaceModelUpdaterSchedulerClosure(private val updater: WorkspaceModelUpdater) : IScheduler {
  private val dispatcher = (updater.scope.coroutineContext[CoroutineDispatcher] ?: Dispatchers.Default).limitedParallelism(1)
  private val pending = AtomicInteger()

  /** Whether no request waits or runs. */
  val idle: Boolean get() = pending.get() == 0

  override fun queue(action: () -> Unit) {
    pending.incrementAndGet()
    updater.scope.launch(dispatcher, CoroutineStart.ATOMIC) {
      try {
        action()
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        Logger.getInstance(WorkspaceModelUpdater::class.java).error(e)
      }
      finally {
        pending.decrementAndGet()
      }
    }
  }

  suspend fun flushSuspending() {
    while (!idle) delay(1)
  }
}
