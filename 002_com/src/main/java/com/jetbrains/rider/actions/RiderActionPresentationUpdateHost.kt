/*
 * Gates action presentation updates on the backend being loaded, and builds execution sessions for
 * frontend actions that need backend requirements. Before the requirements are prepared, the
 * session releases editor suppression and shows a cancellable tooltip. It also watches for UI
 * context changes and listens for backend requests to run local actions on the UI thread. After
 * the handshake, it syncs from the backend and ends the requirement phase once the backend
 * reports. A per-action-id callback can be attached to session termination, but only for sessions
 * created while a given block runs.
 */
package com.jetbrains.rider.actions

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.ActionExecuteSyncHandshake
import com.jetbrains.rd.ide.model.ActionExecutionStrategy
import com.jetbrains.rd.ide.model.actionsModel
import com.jetbrains.rd.ui.ComponentIdProviders
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.actions.base.BackendDelegatingAction
import com.jetbrains.rdclient.actions.cwm.InputEventDataModel
import com.jetbrains.rdclient.actions.patchHandlers.copy
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.services.uiContext.UiContextManager
import com.jetbrains.rider.editors.LastFocusedEditorSuppressor
import com.jetbrains.rider.editors.RiderBackendInteractionHelper
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.services.RiderDefaultBackend
import com.jetbrains.rider.settings.RdClientDotnetBundle
import com.jetbrains.rider.util.idea.getEditor
import com.jetbrains.rider.utils.BackendPerformanceWatcher
import com.jetbrains.rider.utils.withBackendPerformanceWatcher

class RiderActionPresentationUpdateHost(session: ClientAppSession) : RdClientActionPresentationUpdateHost(session) {
  companion object {
    private val LOG = logger<RiderActionPresentationUpdateHost>()

    /**
     * The Kotlin `as` cast throws ClassCastException if the host registered for the session is not
     * this subclass.
     */
    fun getInstance(session: ClientAppSession): RiderActionPresentationUpdateHost =
      RdClientActionPresentationUpdateHost.getInstance(session) as RiderActionPresentationUpdateHost

    @Deprecated("Use an overload with client app session")
    fun getInstance(project: Project): RiderActionPresentationUpdateHost {
      return RdClientActionPresentationUpdateHost.getInstance(project.getFrontendProjectSession().appSession)
        .let { it as RiderActionPresentationUpdateHost }
    }
  }

  /**
   * Returns false without consulting the base class when the event has no project or the
   * solution's backend is not loaded yet.
   */
  override fun update(frontendActionId: String, e: AnActionEvent): Boolean {
    val project = e.project ?: return false

    val backendLoaded = SolutionLifecycleHost.getInstance(project).isBackendLoaded.value
    if (!backendLoaded) return false
    return super.update(frontendActionId, e)
  }

  /**
   * Keyed by frontend action id. An entry exists only while withAfterExecutionAfterSpecificAction
   * runs its block, and it is read only when a session is created.
   */
  private val onAfterExecuteActionMap: MutableMap<String, () -> Unit> = mutableMapOf()

  override fun createActionExecutionSession(session: ClientAppSession,
                                            frontendActionId: String,
                                            dataContext: DataContext,
                                            actionPlace: String,
                                            inputEventModel: InputEventDataModel?,
                                            intelliJActionPartDelegate: (Lifetime) -> Unit,
                                            onSessionTerminate: (() -> Unit)?):
    ActionExecutionSession {
      // The extra callback is captured here at creation time, so removing the map entry later does
      // not affect sessions that already exist.
      val onSessionTerminationCallback = createSessionTerminateCallback(frontendActionId, onSessionTerminate)
      return RiderActionExecuteSession(
        session, frontendActionId, dataContext, actionPlace, inputEventModel, intelliJActionPartDelegate, onSessionTerminationCallback
      )
  }

  private fun createSessionTerminateCallback(frontendActionId: String,
                                             onSessionTerminate: (() -> Unit)?):
    (() -> Unit)? {
      // With no registered extra action, the caller's callback (possibly null) is returned
      // unchanged. Otherwise both run, with the caller's callback first.
      val additionalAction = onAfterExecuteActionMap[frontendActionId]
      if (additionalAction == null)
        return onSessionTerminate

      return {
        onSessionTerminate?.invoke()
        additionalAction.invoke()
      }
    }

  protected inner class RiderActionExecuteSession(session: ClientAppSession,
                                                  frontendActionId: String,
                                                  dataContext: DataContext,
                                                  actionPlace: String,
                                                  inputEventModel: InputEventDataModel?,
                                                  intelliJActionPartDelegate: (Lifetime) -> Unit,
                                                  onSessionTerminate: (() -> Unit)?)
    : ActionExecutionSession(session, frontendActionId, dataContext, actionPlace, inputEventModel, intelliJActionPartDelegate,
                             onSessionTerminate) {
    /**
     * Assigned in beforePrepareRequirements and terminated when the backend result arrives in
     * afterPrepareRequirements, so the "before" step must have run first.
     */
    private lateinit var actionRequirementLifetimeDef: LifetimeDefinition

    override fun beforePrepareRequirements(topLevelExecutionLifetime: Lifetime) {
      // The action and context component are read once. The same context component is reused for
      // every executeAction request that arrives during this session.
      val action = ActionManager.getInstance().getAction(frontendId)
      val contextComponent = dataContext.getData(PlatformDataKeys.CONTEXT_COMPONENT)

      // With zero or several project sessions this is null, so suppression release, the
      // performance watcher and UI-context tracking are all skipped.
      val projectSession = session.projectSessions.singleOrNull()
      projectSession?.let {
        LastFocusedEditorSuppressor.getInstance(it).forceReleaseSuppressionForLastFocusedEditor(
          "Release all frontend changes before executing the action"
        )
      }

      // The tooltip, performance watcher and UI-context subscription are all bound to this nested
      // lifetime. They end either when the backend reports its result or when the top-level
      // execution ends.
      actionRequirementLifetimeDef = topLevelExecutionLifetime.createNested().also { actionRequirementLifetimeDef ->
        val actionRequirementLifetime = actionRequirementLifetimeDef.lifetime

        val actionName = action?.templatePresentation?.text
        // Uses the message with the action name when the template text exists, falling back to the
        // default message if that lookup returns null.
        val tooltipMessage = if (actionName != null)
          RdClientDotnetBundle.message("hint.text.getting.action.ready.press.esc.to.cancel",
                                       actionName) ?: RdClientDotnetBundle.message(
            "hint.text.getting.action.ready.press.esc.to.cancel.default")
        else
          RdClientDotnetBundle.message("hint.text.getting.action.ready.press.esc.to.cancel.default")

        // The tooltip's cancel callback terminates the current execution lifetime, which aborts
        // the pending action.
        InterruptibleBackendActionHost.getInstance(session).showLongExecutionTooltip(actionRequirementLifetime,
                                                                                     dataContext.getEditor(),
                                                                                     tooltipMessage) {
          actionExecutionLifetimes.terminateCurrent()
        }

        projectSession?.project?.let { project ->
          val backend = IdeBackend.getInstance(project)
          // The performance watcher is attached only when the project's backend is a
          // RiderDefaultBackend.
          if (backend is RiderDefaultBackend) {
            BackendPerformanceWatcher.getInstance().withBackendPerformanceWatcher(project, actionRequirementLifetime, "actions",
                                                                                  "action requirement (with id=`${backend.getBackendActionId(frontendId)}`, see `backend.log` for requirement kind)")
          }

          // Any UI context change while requirements are pending terminates the whole top-level
          // session, not just the requirement phase.
          UiContextManager.getInstance(project).anyChangeExceptIgnoring.advise(actionRequirementLifetime, {
            topLevelExecutionLifetimeDef.terminate()
            LOG.debug("Ui context was changed. Terminate the action session.")
          })
        }
      }

      // While the session lives, the backend may ask the frontend to run local actions. Each
      // request is handled independently, so several can arrive.
      session.protocol.actionsModel.executeAction.advise(topLevelExecutionLifetime) { actionExecutionRequest ->
        val actionId = actionExecutionRequest.actionId

        val actionManager = ActionManager.getInstance()
        // This one id gets a fresh RiderAWTEventPostResponseProcessorAction instance. Any other id
        // not known to ActionManager throws IllegalStateException.
        val action = if (actionId == "RiderProcessAWTEvents") RiderAWTEventPostResponseProcessorAction()
        else actionManager.getAction(actionId) ?: error("Cannot find local action $actionId")

        // Prefers the component from the session's original data context. Otherwise it looks the
        // control id up in the current session, and throws if neither yields a component.
        val component = contextComponent ?: ComponentIdProviders.tryGetComponentById(actionExecutionRequest.controlId,
                                                                                     ClientSessionsUtil.getCurrentSession(application))
                        ?: error("No component for local action $actionId")

        // Performing the action is deferred to the application's UI thread, so it runs after this
        // handler has returned.
        application.invokeLater {
          val dataContext = DataManager.getInstance().getDataContext(component)
          // Null when the session had no input event model; otherwise the model is copied with the
          // resolved component.
          val contextInputEvent = (inputEventModel)?.let {
            it.copy(component)
          }
          val event = AnActionEvent.createEvent(action, dataContext, Presentation(), actionPlace, ActionUiKind.NONE, contextInputEvent)
          // A null strategy leaves the key unset, while Frontend and Backend force FrontendOnly
          // and BackendOnly respectively. The choice is stored in the freshly obtained data
          // context before the action is performed.
          val strategy = when (actionExecutionRequest.strategy) {
            null -> null
            ActionExecutionStrategy.Frontend -> ActionCallStrategy.FrontendOnly
            ActionExecutionStrategy.Backend -> ActionCallStrategy.BackendOnly
          }
          strategy?.let { DataManager.getInstance().saveInDataContext(dataContext, BackendDelegatingAction.getPredefinedStrategyKey(), it) }
          ActionUtil.performAction(action, event)
        }
      }
    }

    override fun afterPrepareRequirements(handshakeLifetime: Lifetime, handshake: ActionExecuteSyncHandshake): Boolean {
      // If syncing from the backend fails, the whole session is terminated and false is returned,
      // so the handshake does not continue.
      if (!RiderBackendInteractionHelper.getInstance(session).syncFromBackend(handshakeLifetime)) {
        if (LOG.isTraceEnabled) {
          LOG.trace("The action handshake is executing in the middle of another synchronous activity. Interrupt it.")
        }
        topLevelExecutionLifetimeDef.terminate()
        return false
      }
      // once the backend reports its result, the requirement phase is over
      handshake.backendResult.advise(handshakeLifetime) {
        actionRequirementLifetimeDef.terminate()
      }
      return true
    }
  }

  /**
   * Registers onAfterExecute for actionId only while action runs. Sessions for that id created
   * inside the block run it on termination. The finally clause removes the entry even if the block
   * throws. A nested call with the same id overwrites the entry and then removes it, leaving no
   * entry for the rest of the outer block.
   */
  fun withAfterExecutionAfterSpecificAction(actionId: String, action: () -> Unit, onAfterExecute: () ->  Unit) {
    try {
      onAfterExecuteActionMap[actionId] = onAfterExecute
      action.invoke()
    } finally {
      onAfterExecuteActionMap.remove(actionId)
    }
  }
}
