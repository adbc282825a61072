/*
 * Runs IntelliJ actions that have a backend counterpart over the rd protocol, for one client app
 * session. `execute` starts an `ActionExecutionSession`, which puts an `ActionExecuteRequest` into
 * the actions model's `execute` slot, waits for the backend's handshake, fires the handshake
 * result, and then runs a delegate that pumps the protocol queue until the handshake ends.
 * `update` asks the backend synchronously whether an action is enabled. `executeBackendFirst` uses
 * that answer to pick which side runs the action, then performs the local action. Executions share
 * `actionExecutionLifetimes`, so starting one ends the one before it.
 */
package com.jetbrains.rider.actions

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataContextWrapper
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.util.UserDataHolder
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.actions.RdDataContextManager
import com.jetbrains.rd.actions.isEnabled
import com.jetbrains.rd.framework.impl.RpcTimeouts
import com.jetbrains.rd.ide.model.ActionExecuteRequest
import com.jetbrains.rd.ide.model.ActionExecuteSyncHandshake
import com.jetbrains.rd.ide.model.ActionUpdateRequest
import com.jetbrains.rd.ide.model.getActionsModel
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.platform.util.putUserData
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.setValue
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.actions.base.BACKEND_ACTION_CONTINUATION_KEY
import com.jetbrains.rdclient.actions.base.BackendDelegatingAction
import com.jetbrains.rdclient.actions.cwm.InputEventDataModel
import com.jetbrains.rdclient.actions.cwm.toDataModel
import com.jetbrains.rdclient.actions.normalizeActionPlace
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rdclient.services.AppLevelIdeBackend
import com.jetbrains.rdclient.util.idea.callSynchronously
import com.jetbrains.rider.editorActions.CustomTypingSessionPolicy
import com.jetbrains.rider.editors.LastFocusedEditorSuppressor
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.ApiStatus

open class RdClientActionPresentationUpdateHost(private val session: ClientAppSession) {
  /**
   * `defineNext` terminates the previous execution's lifetime before creating the next one, so at
   * most one execution is alive per session. All of them also end with the session lifetime.
   */
  protected val actionExecutionLifetimes = SequentialLifetimes(session.lifetime)

  companion object {
    val LOG = Logger.getInstance(RdClientActionPresentationUpdateHost::class.java)

    fun getInstance(session: ClientAppSession): RdClientActionPresentationUpdateHost {
      return session.service<RdClientActionPresentationUpdateHost>()
    }

    @ApiStatus.ScheduledForRemoval
    @Deprecated("Use an overload with client app session")
    fun getInstance(project: Project): RdClientActionPresentationUpdateHost {
      // Resolves the app session through the project's frontend project session and delegates to
      // the session-based overload.
      return getInstance(project.getFrontendProjectSession().appSession)
    }
  }

  open class ActionExecutionSession(
    protected val session: ClientAppSession,
    protected val frontendId: String,
    protected val dataContext: DataContext,
    protected val actionPlace: String,
    protected val inputEventModel: InputEventDataModel?,
    protected val intelliJActionPartDelegate: (Lifetime) -> Unit,
    private val onSessionTerminate: (() -> Unit)?,
  ) {
    /**
     * This is assigned only in `run`, so reading it before `run` throws.
     */
    protected lateinit var topLevelExecutionLifetimeDef: LifetimeDefinition

    /**
     * Order matters here: the change listener is attached before the request is published, the
     * handshake view is attached after it, and the slot cleanup is registered last.
     */
    open fun run(executionLifetimeDefinition: LifetimeDefinition) {
      val actionDataContext = RdDataContextManager.createDataContextModel(dataContext)
      val backendId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendId)
      val request = ActionExecuteRequest(actionDataContext, backendId)
      val editor = dataContext.getData(CommonDataKeys.EDITOR) as? EditorImpl
      val backendActions = session.getProtocol().getActionsModel()

      topLevelExecutionLifetimeDef = executionLifetimeDefinition
      val executionLifetime = topLevelExecutionLifetimeDef.lifetime

      beforePrepareRequirements(executionLifetime)

      executionLifetime.bracketIfAlive(
        { LOG.info(">> Begin backend '$backendId' action session") },
        { LOG.info("<< End backend '$backendId' action session") }
      )
      onSessionTerminate?.let { executionLifetime.onTermination(it) }
      // Any value that later replaces this request in the slot ends the whole session, including a
      // newer request or a reset to null. Seeing our own request after `setValue` does not end it.
      backendActions.execute.change.advise(executionLifetime) { x ->
        if (x != request) {
          topLevelExecutionLifetimeDef.terminate(true)
        }
      }

      backendActions.execute.setValue(executionLifetime, request)
      // The body runs once for each non-null handshake. `handshakeLifetime` ends when the
      // handshake value changes or the execution ends.
      request.handshake.viewNotNull(executionLifetime) { handshakeLifetime, handshake ->
        if (LOG.isTraceEnabled) {
          handshakeLifetime.bracketIfAlive(
            { LOG.trace(">> Begin backend '$backendId' action handshake") },
            { LOG.trace("<< End backend '$backendId' action handshake") }
          )
        }
        // When a subclass returns false, the result is not fired and the delegate never runs for
        // this handshake.
        if (!afterPrepareRequirements(handshakeLifetime, handshake))
          return@viewNotNull
        handshake.result.fire(Unit)
        // Caret position keeping is turned off for the focused `EditorImpl` only while the
        // handshake lifetime lasts. Nothing is done when the context has no such editor.
        editor?.putUserData(handshakeLifetime, EditorImpl.DISABLE_CARET_POSITION_KEEPING, true)
        if (ApplicationManager.getApplication().isUnitTestMode) {
          LOG.info("Start waiting action execution with id '${AppLevelIdeBackend.getInstance().getBackendActionId(frontendId)}'.")
        }

        // With the delegate built in `execute`, this call pumps the protocol queue. It blocks
        // until `handshakeLifetime` ends.
        intelliJActionPartDelegate(handshakeLifetime)
      }

      // Clears the slot on termination only if it still holds this session's request, so a newer
      // request placed there is kept.
      executionLifetime.onTerminationIfAlive {
        if (backendActions.execute.value == request)
          backendActions.execute.value = null
      }

      // The `LifetimeDefinition` is passed in as a plain `Lifetime`, so overrides can observe it
      // but cannot terminate it through this parameter.
      onActiveExecution(backendId, executionLifetimeDefinition)
    }

    // Hook for subclasses, called once the execute request has been sent
    protected open fun onActiveExecution(backendActionId: String, executionLifetime: Lifetime) {}

    /**
     * Called before any listener is attached or the request is sent, with the top-level execution
     * lifetime.
     */
    protected open fun beforePrepareRequirements(topLevelExecutionLifetime: Lifetime) {}
    /**
     * Gate run for each handshake. The default always lets execution proceed.
     */
    protected open fun afterPrepareRequirements(handshakeLifetime: Lifetime, handshake: ActionExecuteSyncHandshake): Boolean {
      return true
    }
  }

  fun execute(frontendActionId: String, event: AnActionEvent) {
    // `def` is this execution's lifetime; defining it ends whatever execution was still running.
    actionExecutionLifetimes.defineNext { def, _ ->
      val actionDeferred = CompletableDeferred<Unit>()
      // If the data context carries a continuation holder, it receives a closure over
      // `actionDeferred`. That deferred completes only when the session's lifetime terminates.
      BACKEND_ACTION_CONTINUATION_KEY.getData(event.dataContext)?.continuation = RdClientActionPresentationUpdateHostExecuteClosure1x1(actionDeferred)
      val actionPlace = event.place
      val inputEvent = event.inputEvent?.toDataModel()
      // The frontend id is passed in, and the session maps it to a backend id itself. The action
      // place is passed unnormalized here, unlike in `update`.
      val execution = createActionExecutionSession(
        session, frontendActionId, event.dataContext, actionPlace, inputEvent,
        { handshakeLifetime ->
          val rdDispatcher = session.getProtocol().scheduler.asRdDispatcher
          rdDispatcher.pumpProtocolQueue(handshakeLifetime)
        },
        {
          // Signals that the action session has finished
          actionDeferred.complete(Unit)
        })
      execution.run(def)

      // When async typing is forcibly disabled, suppression is released on every project session's
      // last focused editor first. Pumping for `def.lifetime` then makes `execute` return only
      // after the execution ends.
      if (CustomTypingSessionPolicy.forceDisableAsyncTyping(session)) {
        session.projectSessions.forEach { LastFocusedEditorSuppressor.getInstance(it).forceReleaseSuppressionForLastFocusedEditor("Synchronous action execution") }

        // Synchronous execution: pump the protocol queue for the whole action lifetime
        val rdDispatcher = session.getProtocol().scheduler.asRdDispatcher
        rdDispatcher.pumpProtocolQueue(def.lifetime)
      }
    }
  }

  open fun update(frontendActionId: String, e: AnActionEvent): Boolean {
    // The backend call below blocks, so this must run on the dispatch thread.
    ApplicationManager.getApplication().assertIsDispatchThread()
    val backendActionId = AppLevelIdeBackend.getInstance().getBackendActionId(frontendActionId)
    val actionData = RdDataContextManager.createDataContextModel(e.dataContext)
    val backendActions = session.getProtocol().getActionsModel()
    val actionPlace = e.place.normalizeActionPlace()

    // The request carries the normalized place, the serialized data context, and the backend id.
    val updateRequest = ActionUpdateRequest(actionPlace, actionData, backendActionId, true)

    if (LOG.isTraceEnabled) {
      LOG.trace("Start sync update for action $backendActionId place $actionPlace.")
    }
    val begTime = System.nanoTime()

    // An exception is logged and yields null. A null result from the call also yields null. Both
    // count as disabled.
    val newPresentation = LOG.runAndLogException {
      backendActions.update.callSynchronously(updateRequest, session.getProtocol(), timeouts = RpcTimeouts.default)?.isEnabled()
    }
    val isEnabled = newPresentation ?: false

    if (LOG.isTraceEnabled) {
      val endTime = System.nanoTime()
      // Nanoseconds are divided by 1e6 to get milliseconds. For example, 2,500,000 ns is logged as
      // 2.5 ms.
      LOG.trace("End sync update for action $backendActionId place $actionPlace, took ${(endTime - begTime) / 1e6} ms. (enabled=$isEnabled)")
    }

    return isEnabled
  }

  fun executeBackendFirst(frontendActionId: String, actionEvent: AnActionEvent) {
    // The backend is asked first. Enabled selects `BackendOnly`; disabled, failed or timed-out
    // selects `FrontendOnly`.
    val isEnableBackend = update(frontendActionId, actionEvent)

    val strategy = if (isEnableBackend) ActionCallStrategy.BackendOnly else ActionCallStrategy.FrontendOnly
    // `saveInDataContext` stores only into a `UserDataHolder`, so any other context is wrapped
    // first. The new event is built over that wrapped context.
    val dataContext = actionEvent.dataContext.let { if (it is UserDataHolder) it else DataContextWrapper(it) }
    val newActionEvent = actionEvent.withDataContext(dataContext)

    val dataManager = DataManager.getInstance()
    // Tells the delegating action which side has to execute it
    dataManager.saveInDataContext(dataContext, BackendDelegatingAction.predefinedStrategyKey, strategy)
    executeWithPredefinedActionStrategy(frontendActionId, newActionEvent)
  }

  @RequiresEdt
  private fun executeWithPredefinedActionStrategy(actionId: String, actionEvent: AnActionEvent) {
    // The lookup uses the frontend id. An unknown id throws `IllegalStateException` instead of
    // silently doing nothing.
    val action = ActionManager.getInstance().getAction(actionId) ?: throw IllegalStateException("Cannot find local action $actionId")
    ActionUtil.performAction(action, actionEvent)
  }

  /**
   * Factory hook that subclasses override to return their own `ActionExecutionSession` with other
   * prepare hooks.
   */
  protected open fun createActionExecutionSession(
    session: ClientAppSession,
    frontendActionId: String,
    dataContext: DataContext,
    actionPlace: String,
    inputEventModel: InputEventDataModel?,
    intelliJActionPartDelegate: (Lifetime) -> Unit,
    onSessionTerminate: (() -> Unit)?
  ): ActionExecutionSession {
    return ActionExecutionSession(session, frontendActionId, dataContext, actionPlace, inputEventModel, intelliJActionPartDelegate, onSessionTerminate)
  }

  /**
   * The default ignores `backendId` and looks the action up only by its frontend id.
   */
  protected open fun findAction(backendId: String, frontendId: String): AnAction? {
    return ActionManager.getInstance().getAction(frontendId)
  }
}
