// Stand-in for the rd library's task: the answer to one call, set once by the handler.
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.IRdTask
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.OptProperty
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.future.await

class RdTask<T> : IRdTask<T> {
  private val answer = CompletableFuture<T>()

  fun set(value: T) {
    answer.complete(value)
  }

  /** Ends the call with [error] instead of an answer. */
  fun fail(error: Throwable) {
    answer.completeExceptionally(error)
  }

  /** Suspends until the answer is set. */
  internal suspend fun awaitSuspending(): T = answer.await()

  /** Waits for the answer. */
  override fun await(): T = answer.join()

  override val result: OptProperty<RdTaskResult<T>> by lazy {
    OptProperty<RdTaskResult<T>>().also { result ->
      answer.whenComplete { value, error ->
        result.set(if (error == null) RdTaskResult.Success(value) else RdTaskResult.Fault((error as? java.util.concurrent.CompletionException)?.cause ?: error))
      }
    }
  }

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
