// Stand-in for the rd library's task: the answer to one call, set once by the handler.
package com.jetbrains.rd.framework.impl

import java.util.concurrent.CompletableFuture

class RdTask<T> {
  private val answer = CompletableFuture<T>()

  fun set(value: T) {
    answer.complete(value)
  }

  /** Waits for the answer. */
  fun await(): T = answer.join()

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
