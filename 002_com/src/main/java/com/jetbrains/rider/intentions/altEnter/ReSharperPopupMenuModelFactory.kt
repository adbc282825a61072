/*
 * Builds a bulb menu model asynchronously and returns it as a promise. create starts a new
 * execution lifetime and asks the request to invoke the backend popup. processProtocolModel turns
 * each model the backend delivers into the promise's result. The execution is cancelled if the
 * caller's lifetime ends, the UI context changes, the long-execution tooltip's callback fires, or
 * the model is out of date; a still-pending promise is then cancelled. StateHolder keeps one
 * sequence of execution lifetimes per project, so starting an execution ends the previous one.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.ide.model.popups.CanceledPopupMenuMarker
import com.jetbrains.ide.model.popups.IRdPopupMenuModel
import com.jetbrains.ide.model.popups.RdEmptyPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.rd.platform.protocol.getAsRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.defineIntersection
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rd.util.string.printToString
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.services.popups.isCurrent
import com.jetbrains.rdclient.services.uiContext.UiContextManager
import com.jetbrains.rider.actions.InterruptibleBackendActionHost
import com.jetbrains.rider.editors.LastFocusedEditorSuppressor
import com.jetbrains.rider.editors.RiderBackendInteractionHelper
import com.jetbrains.rider.settings.RdClientDotnetBundle
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.isPending
import org.jetbrains.concurrency.rejectedPromise

open class ReSharperPopupMenuModelFactory<T>(private val request: PopupInvocationRequest<T>) : BulbMenuModelFactory {
  companion object {
    private val LOG = logger<ReSharperPopupMenuModelFactory<*>>()
  }

  override fun getPriority(): Int = BulbMenuModelFactoryPriority.First.value

  override fun create(lifetime: Lifetime, editor: Editor, project: Project): Promise<PopupModel?> {
    try {
      LastFocusedEditorSuppressor.getInstance(project).forceReleaseSuppressionForLastFocusedEditor("Release all frontend changes before executing the action")

      val stateHolder = project.getService(StateHolder::class.java) ?: error("Service ${StateHolder::class.java} not found in container $project")
      // next() ends the lifetime handed out by the previous call, so at most one popup execution
      // per project is alive. Intersecting with the caller's lifetime ends it when either side
      // ends.
      val executionLifetimeDef = stateHolder.executionLifetimes.next().defineIntersection(lifetime) // Cancel the whole action when action lifetime is dead
      val executionLifetime = executionLifetimeDef.lifetime

      // Cancel everything when the execution lifetime is dead
      val lifetimeToCancelWaiting = executionLifetime.createNested()

      val backend = IdeBackend.getInstance(project)

      // Besides the catch below, only processProtocolModel settles this promise. If the execution
      // ends first, the handler below cancels it.
      val result = AsyncPromise<PopupModel?>()
      executionLifetime.onTermination {
        LOG.info("Popup menu execution lifetime was terminated")
        if (result.isPending) {
          result.cancel()
        }
      }

      // The client id is captured so the termination triggered by a UI change runs under the
      // client that started the action.
      val clientId = ClientId.current
      UiContextManager.getInstance(project).anyChange.advise(lifetimeToCancelWaiting.lifetime) {
        if (LOG.isTraceEnabled) {
          LOG.trace("Terminating popup menu execution lifetime because of UI context changes")
        }
        ClientId.withExplicitClientId(clientId) { executionLifetimeDef.terminate() }
      }

      // The tooltip lives only while waiting for a model, and its callback terminates the whole
      // execution.
      InterruptibleBackendActionHost.getInstance(project).showLongExecutionTooltip(
        lifetimeToCancelWaiting.lifetime,
        editor,
        RdClientDotnetBundle.message("hint.text.waiting.for.intention.actions")) {
        executionLifetimeDef.terminate()
      }

      // The handler's Boolean tells the request whether a model was handled. False keeps waiting,
      // and true stops listening.
      request.executePopupInvocation(executionLifetime, backend, editor, LOG, handleSuitablePopupModel =
      { protocolModel -> processProtocolModel(protocolModel, project, executionLifetimeDef, lifetimeToCancelWaiting, backend, executionLifetime, result, editor) })
      return result
    }
    catch (t: Throwable) {
      LOG.error(t)
      return rejectedPromise(t)
    }
  }

  private fun processProtocolModel(protocolModel: IRdPopupMenuModel?,
                                   project: Project,
                                   executionLifetimeDef: LifetimeDefinition,
                                   lifetimeToCancelWaiting: LifetimeDefinition,
                                   backend: IdeBackend,
                                   executionLifetime: Lifetime,
                                   result: AsyncPromise<PopupModel?>,
                                   editor: Editor): Boolean {
    application.assertIsDispatchThread()

    // Null and canceled models return false, so the subscription keeps waiting for a real model.
    if (protocolModel == null) {
      return false
    }

    when {
      protocolModel is CanceledPopupMenuMarker -> return false

      // A model that is no longer current cancels the execution
      !protocolModel.isCurrent(project) -> {
        if (LOG.isTraceEnabled) {
          LOG.trace("Popup menu model is out-of-date")
        }
        executionLifetimeDef.terminate(true)
        return true
      }

      else -> {
        // A current model arrived, so the waiting tooltip and UI-change cancellation are torn
        // down. The execution lifetime stays alive for the menu.
        lifetimeToCancelWaiting.terminate()
        if (LOG.isTraceEnabled) {
          LOG.trace("Received popup menu model: ${protocolModel.printToString()}")
        }

        // Under the local client, the frontend must first sync from the backend. If that sync
        // fails, the execution is cancelled instead of showing a menu.
        if (ClientId.isCurrentlyUnderLocalId && RiderBackendInteractionHelper.getInstance(project).syncFromBackend(executionLifetime).not()) {
          if (LOG.isTraceEnabled) {
            LOG.trace("The action handshake is executing in the middle of another synchronous activity. Interrupt it.")
          }

          executionLifetimeDef.terminate(true)
          return true
        }

        try {
          when (protocolModel) {
            is RdEmptyPopupMenuModel -> {
              // An empty model resolves the promise with null and then ends the execution.
              result.setResult(null)
              executionLifetimeDef.terminate(true)
            }
            is RdPopupMenuModel -> {
              // The menu is built only once the backend marks the model prepared. It receives the
              // execution definition, so terminating the menu before a foreign item runs ends the
              // whole execution.
              protocolModel.isPrepared.whenTrue(executionLifetimeDef.lifetime) {
                LOG.info("Backend bulb menu model is ready.")
                val menuModel = ReSharperBulbMenu(project, editor, backend, executionLifetimeDef, protocolModel, executionLifetimeDef.lifetime)
                result.setResult(menuModel)
              }
              // Pumping the protocol queue here lets pending backend messages, such as the
              // isPrepared change, be processed while the execution lives.
              backend.protocol.scheduler.getAsRdDispatcher().pumpProtocolQueue(executionLifetimeDef.lifetime)
            }
            else -> {
              executionLifetimeDef.terminate(true)
              LOG.error("Unexpected type: ${protocolModel::class.java.typeName}")
            }
          }
        }
        catch (t: Throwable) {
          // Any failure ends the execution, which also cancels a pending promise, and the
          // exception is then rethrown.
          executionLifetimeDef.terminate(true)
          throw t
        }
      }
    }

    return true
  }

  override fun needsBackend(): Boolean {
    return true
  }

  class StateHolder : LifetimedService() {
    /**
     * Bound to the service's lifetime, so any running execution ends when the service is disposed.
     */
    val executionLifetimes = SequentialLifetimes(serviceLifetime)
  }
}
