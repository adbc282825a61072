/*
 * Application-level service that launches coroutines in its injected scope. It carries the
 * modality state current at the call site into the coroutine context, so UI work inside the
 * coroutine runs under that modality.
 */
package com.intellij.database

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@Service
internal class DbScopeProvider(val cs: CoroutineScope) {
  /**
   * Launches new coroutine, setting up modality based on calling EDT modality state.
   */
  fun launchWithModality(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    val state = ModalityState.defaultModalityState()
    return cs.launch(context + state.asContextElement(), block = block)
  }
}
