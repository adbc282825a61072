package com.intellij.database.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.launch

/**
 * Creates a cancellable coroutine with debouncing that executes [action].
 * It is advisable (not enforced) to use [debounceTimeMS] bigger than the execution time of [action].
 *
 * The coroutine should be related to the caller's lifespan and cancelled upon completion of the latter.
 *
 * It is recommended to explicitly use the workerThread coroutine context for [cs] as [action] may take a while to execute.
 */
class RunnableWithDebounce @JvmOverloads constructor(cs: CoroutineScope, action: Runnable, debounceTimeMS: Long = 300) : Runnable {
  /**
   * A buffer of one with drop-oldest means tryEmit never fails or suspends; bursts of run() calls
   * collapse into a single pending signal.
   */
  private val actions = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  init {
    cs.launch {
      actions
        .debounce(debounceTimeMS)
        .collectLatest { action.run() }
    }
  }

  /**
   * Non-blocking and callable from any thread; the action runs later in the scope's coroutine,
   * after debounceTimeMS without further calls.
   */
  override fun run() {
    actions.tryEmit(Unit)
  }
}
