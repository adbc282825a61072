/*
 * Runs an action's main block and arranges for a follow-up callback once the action's asynchronous
 * work is done. With the patch engine enabled, it watches frontend async requests raised during
 * the block under a nested lifetime whose termination schedules the callback. Otherwise it narrows
 * the UI context's change signal for the duration and delegates to
 * RiderActionPresentationUpdateHost.
 */
package com.jetbrains.rider.actions

import com.intellij.codeInsight.actions.AsyncActionExecutionService
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.ide.model.uicontext.ContextKey
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.patches.isPatchEngineEnabled
import com.jetbrains.rdclient.requests.FrontendAsyncRequestListener
import com.jetbrains.rdclient.services.uiContext.UiContextManager
import java.util.concurrent.atomic.AtomicReference

class RiderAsyncActionExecutionService(private val project: Project) : AsyncActionExecutionService() {

  override fun withExecutionAfterAction(actionId: String, mainActionCallBlock: () -> Unit, onAfterAsyncActionExecute: () -> Unit) {
    if (isPatchEngineEnabled()) {
      handlePatchEngine(actionId, mainActionCallBlock, onAfterAsyncActionExecute)
    }
    else {
      val uiContext = UiContextManager.getInstance(project)
      // Caret and selection changes are ignored while the action runs
      val ignoringContextKeys = listOf(ContextKey.Caret, ContextKey.Selection)

      ThreadingAssertions.assertEventDispatchThread()

      // Keeps every signal key except caret and selection, so moving the caret or selection does
      // not count as a context change while the action runs.
      val newKeysForSignal = uiContext.keysForSignal.filter { !ignoringContextKeys.contains(it) }

      val changeLifetimeDef = uiContext.componentLifetime.createNested()
      changeLifetimeDef.onTermination(RiderAsyncActionExecutionServiceWithExecutionAfterActionInlinedIgnoringContextChangeClosure(uiContext))

      uiContext.setAnyChangeExceptIgnoring(uiContext.createDisjunctionSignal(changeLifetimeDef, newKeysForSignal))

      try {
        RiderActionPresentationUpdateHost.getInstance(project).withAfterExecutionAfterSpecificAction(actionId, mainActionCallBlock, onAfterAsyncActionExecute)
      }
      finally {
        // Runs in finally so the termination closure restores the UI context even when the
        // delegated call throws.
        changeLifetimeDef.terminate(true)
      }
    }
  }

  private fun handlePatchEngine(actionId: String, mainActionCallBlock: () -> Unit, onAfterAsyncActionExecute: () -> Unit) {
    val asyncActionExecutionLifetime = getFrontendProjectSession(project).lifetime.createNested()
    // Set only when the main block throws, so termination skips the callback.
    var afterAsyncCancelled = false

    asyncActionExecutionLifetime.onTermination {
      if (afterAsyncCancelled) {
        return@onTermination
      }

      // The callback is deferred to a later event-queue turn rather than run inside the
      // termination handler.
      application.invokeLater {
        onAfterAsyncActionExecute.invoke()
      }
    }

    ThreadingAssertions.assertEventDispatchThread()

    // Set true just before and false just after the main block, marking the window the subscriber
    // closure is given along with the requests list.
    val isListeningForNewRequests = AtomicReference<Boolean?>(false)
    val requests = mutableListOf<Any>()
    application.messageBus.subscribe(asyncActionExecutionLifetime, FrontendAsyncRequestListener.TOPIC, RiderAsyncActionExecutionServiceHandlePatchEngineClosure2(isListeningForNewRequests, actionId, requests, asyncActionExecutionLifetime))

    isListeningForNewRequests.set(true)

    try {
      mainActionCallBlock.invoke()
    }
    catch (exc: Throwable) {
      afterAsyncCancelled = true
      logger<RiderAsyncActionExecutionService>().error("Provided call action block has thrown am exception with the following message: ${exc.message}. Canceling async after action executed block and rethrowing exception")
      // Because the flag is already set, this terminates the subscription without scheduling the
      // callback.
      asyncActionExecutionLifetime.terminate()
      throw exc
    }

    isListeningForNewRequests.set(false)

    // With no recorded request, terminating now schedules the callback immediately; otherwise the
    // lifetime stays alive and is handed only to the subscriber closure.
    if (requests.isEmpty()) {
      asyncActionExecutionLifetime.terminate()
    }
  }
}
