/*
 * Intercepts action updates and shortcut-triggered update sessions so that frontend actions
 * carrying BackendActionTrait can be sent to a backend as one batch. For an input event, when
 * delegation is enabled and the context passes the readiness checks, each backend-trait action is
 * wrapped in a do-nothing disguise. The promoter then keeps the actions before the first disguise
 * as frontend actions and folds the rest, unwrapped, into one composite action, closed by an
 * AWT-event processor entry. The composite snapshots each member's enabled state during update; on
 * perform it saves policies, flags and a component id in the data context and then sends one
 * combined action id. Other update calls are forwarded to RiderActionUpdateInterceptorImpl.
 */
package com.jetbrains.rider.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.IdeEventQueue
import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionIdProvider
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPromoter
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys.CONTEXT_COMPONENT
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.impl.rearrangeByPromoters
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.terminal.JBTerminalPanel
import com.jetbrains.rd.actions.CompositeActionId
import com.jetbrains.rd.ide.model.ActionCallPolicyBase
import com.jetbrains.rd.ide.model.BackendCallPolicy
import com.jetbrains.rd.ide.model.BackendFirstCallPolicy
import com.jetbrains.rd.ide.model.FrontendCallPolicy
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.ide.model.riderAsyncActionModel
import com.jetbrains.rd.ui.ComponentIdProviders
import com.jetbrains.rdclient.actions.ActionCallStrategy
import com.jetbrains.rdclient.actions.base.BackendActionTrait
import com.jetbrains.rdclient.actions.base.BackendDelegatingAction
import com.jetbrains.rdclient.actions.base.BackendDelegatingEditorAction
import com.jetbrains.rdclient.actions.base.backendActionPerformed
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.services.RdActionsSupport
import com.jetbrains.rider.actions.patchSynchronizationEngine.RiderAsyncActionData
import com.jetbrains.rider.actions.patchSynchronizationEngine.RiderAsyncActionTimestampModelProvider
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.protocol.DelegatingActionCookie

class RiderActionUpdateInterceptor : ActionUpdaterInterceptor {

  /**
   * The impl receives a back-reference to this interceptor, and every overridden update hook
   * except the input-event session forwards to it.
   */
  private val interceptor = RiderActionUpdateInterceptorImpl(this)

  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean? {
    return interceptor.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(
    group: ActionGroup,
    event: AnActionEvent,
    original: suspend () -> Array<AnAction>
  ): Array<AnAction>? {
    // Only groups that are BackendActionTrait, or whose template presentation has
    // REMOTE_UPDATE_KEY set to exactly true, go through the impl. A null or false property returns
    // the original children unchanged.
    return if (group is BackendActionTrait) return interceptor.getGroupChildren(group, event, original)
    else if (group.templatePresentation.getClientProperty(ActionRemoteBehaviorSpecification.REMOTE_UPDATE_KEY) == true)
      return interceptor.getGroupChildren(group, event, original)
    else
      original()
  }

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>
  ): List<AnAction>? {
    return interceptor.expandActionGroup(group, context, place, uiKind, presentationFactory, updateSession, original)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R
  ): R {
    // Wrapping happens only when delegation is enabled and isReadyToExecute approves the list;
    // otherwise the original actions are passed on untouched.
    val wrappedActions = if (isLocalAndAsyncBackendDelegationEnabled() && isReadyToExecute(actions, context)) {
      actions.map {
        if (it is BackendActionTrait) RiderBackendInDisguiseAction(it) else it
      }
    }
    else {
      actions
    }

    // With no backend-trait action nothing was wrapped, so the promoters are applied here and the
    // original session runs without the impl.
    if (isLocalAndAsyncBackendDelegationEnabled() && actions.none { it is BackendActionTrait }) {
      return original(rearrangeByPromoters(actions, context))  // no backend actions: rearrange and run the original session
    }
    else {
      // Reached when delegation is off, for example under a non-local client id, or when at least
      // one backend-trait action is present.
      return interceptor.runUpdateSessionForInputEvent(wrappedActions, context, place, updateSession, original)
    }
  }

  private fun isLocalAndAsyncBackendDelegationEnabled(): Boolean {
    // Both conditions must hold: a remote client session never takes the delegation path, even
    // with the registry flag on.
    return ClientId.isCurrentlyUnderLocalId() && Registry.`is`("rdct.new.async.actions.delegation")
  }

  private fun isReadyToExecute(actions: List<AnAction>, context: DataContext): Boolean {
    // An empty list, or a single action that is not a BackendDelegatingEditorAction, never
    // delegates; the forced-delegation cookie below cannot override this early return. For
    // example, a lone editor delegating action, or any two actions, go on to the remaining checks.
    if (actions.isEmpty() || (actions.size == 1 && actions[0] !is BackendDelegatingEditorAction)) return false
    val canCreateComponentId = ComponentIdProviders.createComponentId(context) != null
    val allActionsAreReadyToExecute = allShortcutsAreReady(actions)
    // Ready means a component id can be built from the context, every action owns the pressed
    // shortcut, and the context component is not a terminal panel.
    val isReadyToExecute = canCreateComponentId && allActionsAreReadyToExecute && (!hasTerminalComponent(context))

    // Forced delegation overrides a failed readiness check, with a warning logged each time it
    // does.
    if (!isReadyToExecute && DelegatingActionCookie.isForcedDelegated) {
      logger.warn("Delegating on backend even we are not ready. isForcedDelegated = true")
    }
    return isReadyToExecute || DelegatingActionCookie.isForcedDelegated
  }

  private fun allShortcutsAreReady(actions: List<AnAction>): Boolean {

    // With no shortcut recorded in the key dispatcher's context there is nothing to compare, so
    // the check passes.
    val shortcut = IdeEventQueue.getInstance().keyEventDispatcher.context.shortcut ?: return true

    fun anActionIsReadyToExecute(action: AnAction): Boolean {
      // The exact pressed shortcut must be in the action's own shortcut set. If two actions are
      // candidates and only one lists the keystroke, the whole list is not ready.
      return action.shortcutSet.shortcuts.contains(shortcut)
    }

    val allShortcutsAreReady = actions.all { anActionIsReadyToExecute(it) }
    if (logger.isTraceEnabled && !allShortcutsAreReady) {
      if (logger.isTraceEnabled)
        logger.trace("allShortcutsAreReady = false, because of ${actions.filter { !anActionIsReadyToExecute(it) }.map { it.templateText }}")
    }
    return allShortcutsAreReady
  }

  /**
   * Focus in a terminal panel blocks delegation for the shortcut.
   */
  private fun hasTerminalComponent(context: DataContext) = context.getData(CONTEXT_COMPONENT) is JBTerminalPanel

  override fun treatDefaultActionGroupAsDynamic(): Boolean = true

  internal fun isRiderBackendReady(session: ClientAppSession?, project: Project): Boolean {
    // A null session, missing model or unset actionBackendReady value all count as false. The
    // default project skips the solution-loaded check that other projects need.
    return session?.protocol?.asyncActionsModel?.riderAsyncActionModel?.actionBackendReady?.valueOrNull == true &&
           (project.isDefault || SolutionLifecycleHost.getInstance(project).isBackendLoaded.value)
  }

  /**
   * Marker that only carries realAction so the promoter can find and unwrap it; performing it
   * directly does nothing.
   */
  private class RiderBackendInDisguiseAction(val realAction: AnAction) : AnAction(), ActionRemoteBehaviorSpecification.Frontend {
    override fun actionPerformed(e: AnActionEvent) {
      // Do nothing
    }
  }

  internal class RiderBackendCompositeAction(private val actionsData: List<RiderActionData>) : AnAction(), ActionIdProvider {
    override val id: String = "RiderFallbackBackendAction"

    private class BackendActionData(val isFrontendEnabled: Boolean, val backendActionId: String, val delegatingType: ActionCallPolicyBase)

    /**
     * Stays null until update runs, so update must precede actionPerformed; otherwise perform logs
     * an error and returns without sending anything.
     */
    private var backendActionsData: List<BackendActionData>? = null

    override fun update(e: AnActionEvent) {
      // Enabled states are fixed at update time, while the composite itself is always enabled,
      // whatever its members report.
      backendActionsData = actionsData.map { BackendActionData(isFrontendEnabled(it, e), it.backendActionId, it.delegatingType) }
      e.presentation.isEnabled = true
    }

    override val actionUpdateThread: ActionUpdateThread get() = ActionUpdateThread.BGT

    private fun isFrontendEnabled(actionData: RiderActionData, e: AnActionEvent): Boolean {
      // Under a frontend policy, the action's own session presentation decides. Under
      // backend-first, the wrapped frontend action's presentation decides, and a missing one gives
      // false. Any other policy, such as backend-only, is false.
      return when (actionData.delegatingType) {
        is FrontendCallPolicy -> e.updateSession.presentation(actionData.action).isEnabled
        is BackendFirstCallPolicy -> {
          if (actionData.action is BackendDelegatingAction) {
            val innerFrontendAction = actionData.action.getFrontendAction()
            if (innerFrontendAction == null)
              return false

            return e.updateSession.presentation(innerFrontendAction).isEnabled
          }
          else {
            val instance = Logger.getInstance(RiderBackendCompositeAction::class.java)
            instance.error(
              "Action ${actionData.action} is BackendFirstCallPolicy but not BackendDelegatingAction. Actual : ${actionData.action.javaClass.name}")

            // A backend-first action that is not a BackendDelegatingAction is logged as an error
            // but still treated as enabled.
            return true
          }
        }
        else -> false
      }
    }

    override fun actionPerformed(e: AnActionEvent) {
      if (backendActionsData == null) {
        val instance = Logger.getInstance(RiderBackendCompositeAction::class.java)
        instance.error("backendActionsData is empty for $actionsData")

        return
      }

      val localBackendActionsData = backendActionsData!!
      // One id is built from all backend ids in list order, so the policies and flags below stay
      // index-aligned with it.
      val compositeActionId = CompositeActionId(localBackendActionsData.map { it.backendActionId }).toStringActionId()

      val dataContext = e.dataContext
      val componentId = ComponentIdProviders.createComponentId(dataContext)
      // All four entries are saved before backendActionPerformed runs. The last one bundles the
      // same policies, flags and component id into a single RiderAsyncActionData.
      DataManager.getInstance().saveInDataContext(
        e.dataContext, RiderAsyncActionDelegatingConstantProvider.KEY, localBackendActionsData.map { it.delegatingType })
      DataManager.getInstance().saveInDataContext(
        e.dataContext, RiderAsyncActionEnabledConstantProvider.KEY, localBackendActionsData.map { it.isFrontendEnabled }.toBooleanArray())
      DataManager.getInstance().saveInDataContext(
        e.dataContext, RiderAsyncActionComponentConstantProvider.KEY, componentId)
      DataManager.getInstance().saveInDataContext(
        e.dataContext, RiderAsyncActionTimestampModelProvider.Companion.KEY, RiderAsyncActionData(
          localBackendActionsData.map { it.delegatingType },
          localBackendActionsData.map { it.isFrontendEnabled }.toBooleanArray(),
          componentId
        ))
      backendActionPerformed(compositeActionId, e)
    }
  }

  class RiderUpdateSessionForInputEventActionsPromoter : ActionPromoter {

    override fun promote(actions: List<AnAction>, context: DataContext): List<AnAction>? {
      // Returning null leaves the list as it is: nothing to do without a disguise, and an existing
      // composite means the list was already promoted.
      if (actions.none { it is RiderBackendInDisguiseAction }) return null
      if (actions.any { it is RiderBackendCompositeAction }) return null

      val frontendQueue = mutableListOf<AnAction>()
      val actionsToComposite = mutableListOf<AnAction>()

      // Actions before the first disguise stay frontend; from that point on every action joins the
      // composite, with disguises unwrapped. For example, [A, D(B), C] gives frontendQueue [A] and
      // composite [B, C, post-processor].
      for (action in actions) {
        if (action is RiderBackendInDisguiseAction) {
          actionsToComposite.add(action.realAction)
          continue
        }

        if (actionsToComposite.isNotEmpty()) {
          actionsToComposite.add(action)
        }
        else {
          // A post-processor found before any disguise is dropped with a warning rather than
          // queued.
          if (action is RiderAWTEventPostResponseProcessorAction) {
            logger.warn("${RiderAWTEventPostResponseProcessorAction::class.qualifiedName} isn't supposed to be here. It should be dynamically added later.")
          }
          else {
            frontendQueue.add(action)
          }
        }
      }
      if (actionsToComposite.isNotEmpty()) {
        // The AWT-event processor is always the last member of the composite.
        actionsToComposite.add(RiderAWTEventPostResponseProcessorAction())
      }

      val backendActionsData = toActionsWithMetadata(actionsToComposite, context)
      val backendCompositeAction = RiderBackendCompositeAction(backendActionsData)
      // The frontend actions keep their order and the single composite comes last.
      return frontendQueue + backendCompositeAction
    }

    override fun suppress(actions: List<AnAction>, context: DataContext): List<AnAction> {
      // Disguises and post-processor instances are suppressed; the composite built by promote
      // stands in for them.
      return actions.filter { it is RiderBackendInDisguiseAction || it is RiderAWTEventPostResponseProcessorAction }
    }

    private fun toActionsWithMetadata(actions: List<AnAction>, context: DataContext): List<RiderActionData> {
      // Actions with no id registered in ActionManager are silently dropped, so the composite can
      // hold fewer entries than the list given.
      return actions.mapNotNull {
        return@mapNotNull if (it is RiderAWTEventPostResponseProcessorAction) {
          val processAwtEventActionId = "RiderProcessAWTEvents"
          // The post-processor has no registered id, so it uses a fixed id with a frontend policy.
          RiderActionData(it, processAwtEventActionId, FrontendCallPolicy(processAwtEventActionId))
        }
        else {
          val frontendActionId = ActionManager.getInstance().getId(it) ?: return@mapNotNull null
          val backendActionId = RdActionsSupport.getInstance().getBackendActionId(frontendActionId)
          val strategy = BackendDelegatingAction.getStrategy(frontendActionId, context)
          // Non-trait actions always get a frontend policy. Trait actions map BackendOnly to a
          // backend policy and BackendFirst to backend-first; any other strategy falls back to
          // frontend.
          val delegatingType = if (it !is BackendActionTrait) FrontendCallPolicy(frontendActionId)
          else when (strategy) {
            ActionCallStrategy.BackendOnly -> BackendCallPolicy(frontendActionId)
            ActionCallStrategy.BackendFirst -> BackendFirstCallPolicy(frontendActionId)
            else -> FrontendCallPolicy(frontendActionId)
          }
          return@mapNotNull RiderActionData(it, backendActionId, delegatingType)
        }
      }
    }
  }

  /**
   * Pairs an action with its backend id and call policy; the promoter produces these and the
   * composite consumes them in order.
   */
  internal data class RiderActionData(val action: AnAction, val backendActionId: String, val delegatingType: ActionCallPolicyBase)
}
