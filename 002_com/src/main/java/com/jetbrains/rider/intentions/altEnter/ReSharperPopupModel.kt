/*
 * Adapts a popup menu model supplied by the backend to the frontend `PopupModel` interface. The
 * `items` view hides separator entries, and `describeItem` turns each remaining entry into a
 * `PopupItem`, marking it when a separator stood directly above it. `executeItem` asks the backend
 * to run the item and then records usage statistics, and `expandItem` requests a submenu and
 * builds a nested model of the same kind once the backend reports it prepared. Selection changes
 * are debounced through a merging queue on the Swing thread, and every subscription hangs off
 * `lifetimeDef`, so terminating it tears the model down.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionsCollectorImpl
import com.intellij.internal.statistic.collectors.fus.actions.persistence.ActionsEventLogGroup
import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.ObjectEventData
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.FusAwareAction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.util.Alarm
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.jetbrains.ide.model.popups.RdExpandSubmenuRequest
import com.jetbrains.ide.model.popups.RdPopupMenuModelBase
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.ui.util.RichText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rd.util.reactive.setValue
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.language
import com.jetbrains.rdclient.util.idea.ui.toRichText
import com.jetbrains.rider.actions.RiderActionsOverrider
import com.jetbrains.rider.editors.psiFile
import com.jetbrains.rider.services.popups.expandSubmenu
import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.util.idea.syncFromBackend
import java.util.EnumSet
import kotlin.math.max

/**
 * `lifetimeDef` owns everything this model subscribes to. Submenu models receive a definition
 * nested inside the submenu's lifetime, so they end together with it.
 */
open class ReSharperPopupModel(val project: Project,
                               val editor: Editor?,
                               protected val backend: IdeBackend,
                               protected val lifetimeDef: LifetimeDefinition,
                               protected val menuModel: RdPopupMenuModelBase): PopupModel {

  companion object {
    /**
     * Length of the debounce window. Because the timer restarts on every add, a selection update
     * runs only after 100 ms pass with no newer selection change.
     */
    private const val MERGING_TIME_SPAN_MS = 100

    // Maps the display text of legacy popup items to their frontend action ids,
    // used when an item doesn't carry an action id that can be resolved on the frontend.
    private val ourLegacyBlessedActions = mapOf(
      "Refactor This…" to "Refactorings.QuickListPopupAction",
      "Navigate To…" to "ReSharperNavigateTo",
      "Generate Code…" to "Generate",
      "Inspect This…" to "InspectThis",
      "Step Over" to "StepOver",
      "Force Step Over" to "ForceStepOver",
      "Step Into" to "StepInto",
      "Smart Step Into" to "SmartStepInto",
      "Step Out" to "StepOut",
      "Skip to Cursor" to "JumpToStatement",
      "Run to Cursor" to "RunToCursor",
      "Run to Cursor Non-Stop" to "ForceRunToCursor",
    )
  }

  /**
   * The queue's parent disposable comes from this model's lifetime, so pending updates are dropped
   * when the popup ends. Queued work runs on the Swing thread.
   */
  private val updateSelectionQueue = MergingUpdateQueue("ReSharperPopupViewModelContributor::updateSelection",
                                                        MERGING_TIME_SPAN_MS,
                                                        true,
                                                        MergingUpdateQueue.ANY_COMPONENT,
                                                        lifetime.createNestedDisposable(),
                                                        null,
                                                        Alarm.ThreadToUse.SWING_THREAD).apply {
    setRestartTimerOnAdd(true)
  }

  protected val lifetime: Lifetime
    get() = lifetimeDef.lifetime

  /**
   * The raw backend list, separators included. `shouldInsertSeparatorAbove` needs it to see what
   * precedes an item.
   */
  protected val itemsWithSeparators: IOptPropertyView<RdPopupMenuModelItems>
    get() = menuModel.items

  /**
   * Re-derived whenever the backend list changes. Separators never become item keys; they come
   * back only as the `WithSeparatorAbove` style.
   */
  override val items: IOptPropertyView<List<Any>>
    get() = itemsWithSeparators.map {
      it.value.filter { !it.isSeparator }
    }

  /**
   * Looks up the item in the unfiltered list by equality and checks its predecessor. For [A,
   * separator, B], B sits at index 2, index 1 is a separator, so the result is true. For the first
   * item, max(0, -1) = 0 makes it inspect itself, which is not a separator, giving false.
   * `valueOrThrow` throws if the backend list has no value yet.
   */
  protected fun shouldInsertSeparatorAbove(item: RdPopupMenuModelItem): Boolean {
    val index = itemsWithSeparators.valueOrThrow().value.indexOf(item)
    assert(index != -1)

    return itemsWithSeparators.valueOrThrow().value[max(0, index - 1)].isSeparator
  }

  /**
   * Returns null for keys that are not backend items. Every item is closable on execute, and the
   * other styles are added from the item's flags.
   */
  override fun describeItem(key: Any): PopupItem? {
    val item = (key as? RdPopupMenuModelItem) ?: return null

    val displayName = item.text.toRichText(UIUtil.getListBackground())
    val icon = item.icon?.fromModel()
    val tailIcon = item.optionalIcon?.fromModel()
    val optShortcut = getOptionalShortcutText(item)?.text
    val optText = item.optionalText?.toRichText(UIUtil.getListBackground())

    val flags = EnumSet.of(PopupItemStyle.ClosableOnExecute)
    if (item.canExpand) flags.add(PopupItemStyle.Expandable)
    if (item.isEnabled) flags.add(PopupItemStyle.Enabled)
    if (shouldInsertSeparatorAbove(item)) flags.add(PopupItemStyle.WithSeparatorAbove)

    return PopupItem(key, icon, displayName, optShortcut, optText, tailIcon, item.typeKey, item.tooltip ?: "",
                     null, null, *flags.toTypedArray())
  }

  /**
   * Returns null as soon as any step is missing: no action id, no overridden action, no shortcut,
   * or no text. Only the first shortcut of the action is shown.
   */
  private fun getOptionalShortcutText(item: RdPopupMenuModelItem): RichText? {
    val actionId = item.actionId ?: return null
    val action = RiderActionsOverrider.getInstance().getShortcutsByReSharperId(actionId) ?: return null

    val shortcut = action.shortcuts.firstOrNull() ?: return null
    val shortcutText = KeymapUtil.getShortcutText(shortcut) ?: return null
    return AltEnterPresentationUtils.applyShortcutStyle(shortcutText)
  }

  override fun executeItem(key: Any) {
    val item = (key as? RdPopupMenuModelItem) ?: return
    // The display-text lambda is evaluated only on the legacy fallback path, so the rich text is
    // not built when the action id resolves directly.
    val actionId = getFrontendActionId(item) { item.text.toRichText(UIUtil.getListBackground()) }
    if (actionId != null) {
      RiderAltEnterUsageCollector.logBlessedActionClick(project, actionId)
    }

    // Elapsed time around the backend call is converted from nanoseconds to whole milliseconds by
    // truncating division, e.g. 2_499_999 ns gives 2 ms.
    val startTime = System.nanoTime()
    menuModel.executeItem.syncFromBackend(item.itemId, backend, lifetime)
    val finishTime = System.nanoTime()

    recordActionInvoked(item, (finishTime - startTime) / 1_000_000)
  }

  private inline fun getFrontendActionId(item: RdPopupMenuModelItem,
                                         lazyDisplayText: () -> RichText): String? {
    val action = item.actionId?.let { RiderActionsOverrider.getInstance().getActionByReSharperId(it) }
    val actionId = action?.let { ActionManager.getInstance().getId(it) }

    // The normal route: the RdPopupMenuModelItem knows the ReSharper action id, we can find the frontend action for that.
    if (actionId != null) return actionId

    // Legacy route: we cannot find an action by its ReSharper id, but we have a collection of legacy blessed actions
    // and can get the id from there. The backend should pass the right info to the frontend
    // via RdPopupMenuModelItem!
    val text = lazyDisplayText().text
    // Matching uses the exact display text, including the single ellipsis character, so any
    // wording change on the backend makes this fallback miss and return null.
    val legacyId = ourLegacyBlessedActions[text] ?: return null
    // The error is logged, but the legacy id is still returned, so the click is counted anyway.
    Logger.getInstance(ReSharperPopupModel::class.java).error("Cannot determine the action id for the popup menu item \"$text\" " +
                                                              "(backend id = ${item.actionId}, frontend id = $legacyId), " +
                                                              "but can get it from the legacy action collection. " +
                                                              "Make sure the RdPopupMenuModelItem is constructed properly " +
                                                              "by the backend.")
    return legacyId
  }

  /**
   * Nothing is recorded unless the item carries a backend action id that resolves to a frontend
   * action. Without an editor the event is null.
   */
  private fun recordActionInvoked(item: RdPopupMenuModelItem, durationMillis: Long) {
    val backendActionId = item.actionId ?: return

    val actionId = RiderActionsOverrider.getInstance().getActionByReSharperId(backendActionId) ?: return
    val event = editor?.let {
      // The editor must be an `EditorEx` here, because its data context is used to build the event
      // under the "IntentionMenu" place.
      AnActionEvent.createFromInputEvent(null, "IntentionMenu", null, (it as EditorEx).dataContext)
    }

    ActionsCollectorImpl.recordActionInvoked(project, actionId, event) { list ->
      val hostFileLanguage = editor?.language
      if (hostFileLanguage != null) {
        list.add(EventFields.CurrentFile.with(hostFileLanguage))
      }

      // When the host language is missing or plain text, the language of the editor's PSI file is
      // reported instead; that value may itself be null.
      if (hostFileLanguage == null || hostFileLanguage == PlainTextLanguage.INSTANCE) {
        // The host language is unknown or plain text: report the language of the editor's PSI file
        list.add(EventFields.Language.with(editor?.psiFile?.language))
      }

      // The resolved action, not a string id, is tested here. Extra usage data is requested only
      // when an event exists, that is, when there is an editor.
      if (actionId is FusAwareAction && event != null) {
        val additionalUsageData = actionId.getAdditionalUsageData(event)
        list.add(ActionsEventLogGroup.ADDITIONAL.with(ObjectEventData(additionalUsageData)))
      }
    }
  }

  /**
   * Only the first registered delegate that accepts the item may wrap the submenu model.
   */
  override fun expandItem(args: ItemExpandedEventArgs) {
    val subMenu = args.subMenu
    val subMenuLt = args.subMenuLifetime
    val item = (args.key as? RdPopupMenuModelItem) ?: return

    val delegate =
      PopupModelDelegate.EP_NAME.extensionList.firstOrNull { ext -> ext.applicable(item) }

    val req = RdExpandSubmenuRequest(item.itemId)
    // Setting the request under the submenu lifetime asks the backend to fill `req.submenu`.
    menuModel.expandSubmenu.setValue(subMenuLt, req)

    // Terminated once the submenu is prepared, or earlier if the submenu lifetime ends, since it
    // is nested in it. Its lifetime bounds the unit-test pumping below.
    val waitSubMenuDef = subMenuLt.createNested()
    req.submenu.viewNotNull(subMenuLt) { lt: Lifetime, subMenuModel: RdPopupMenuModelBase ->
      subMenuModel.isPrepared.whenTrue(lt) {
        waitSubMenuDef.terminate()

        // The nested model gets a definition under `lt`, so it ends when the submenu value changes
        // or the submenu closes.
        val originalModel = ReSharperPopupModel(project, editor, backend, lt.createNested(), subMenuModel)
        val model = delegate?.wrapModel(originalModel) ?: originalModel

        // The model is attached before items flow into the view, so the view is bound when the
        // first keys arrive.
        model.attachTo(lt, subMenu)
        model.items.flowInto(lt, subMenu.itemKeys)
      }
    }
    // Outside unit tests nothing waits here. In tests, protocol messages are processed until the
    // submenu is prepared, so the submenu is filled when `expandItem` returns.
    if (applicationOrNull?.isUnitTestMode == true) {
      // In unit tests, pump the protocol queue until the submenu is prepared
      backend.protocol.scheduler.asRdDispatcher().pumpProtocolQueue(waitSubMenuDef.lifetime)
    }
  }

  override fun onSelectedItemChanged(key: Any?) {
    // Each selection change is queued rather than handled at once. Rapid changes therefore
    // collapse under the restarting 100 ms timer.
    updateSelectionQueue.queue(ReSharperPopupModelOnSelectedItemChangedClosure(key, this))
  }

  /**
   * Taken directly from the backend model.
   */
  override fun isModalContext() = menuModel.modal
}
