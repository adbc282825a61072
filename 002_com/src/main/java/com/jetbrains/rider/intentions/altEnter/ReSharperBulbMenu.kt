/*
 * Adapts a backend popup menu model into the bulb popup view, using lifetimes and a protocol queue
 * pump. attachTo wires close-before-execute handling and the caption into the view model.
 * describeItem adjusts each item's style, while getWeight and shouldInsertSeparator give ordering
 * and separators only for backend items. Any key that is not an RdPopupMenuModelItem counts as
 * foreign. Before a foreign item runs, the menu's lifetime definition is terminated and the
 * protocol queue is pumped for the handshake lifetime.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.popups.RdPopupMenuModelBase
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.rd.ide.model.ImageSourceIconModel
import com.jetbrains.rd.platform.protocol.getAsRdDispatcher
import com.jetbrains.rd.platform.protocol.pumpProtocolQueue
import com.jetbrains.rd.ui.bindable.wrap
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rdclient.daemon.highlighters.gutterMarks.getWeightBy
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rider.actions.patchSynchronizationEngine.RiderIgnoreProvider
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupViewModel

class ReSharperBulbMenu(project: Project, editor: Editor, backend: IdeBackend, lifetimeDef: LifetimeDefinition, menuModel: RdPopupMenuModelBase, private val handshakeLifetime: Lifetime) : ReSharperPopupModel(project, editor, backend, lifetimeDef, menuModel), BulbMenuModel {

  override fun attachTo(lifetime: Lifetime, viewModel: PopupViewModel) {
    // The handler's Boolean says whether the menu closes before the item runs. Backend items get
    // false, and every other key terminates the menu first.
    viewModel.beforeExecuteClosableKey.advise(lifetime) { item -> closeBeforeForeignItemExecution(item) }
    // Each expanded submenu forwards its own close-before-execute decisions into the parent model
    // while the submenu lives, so foreign items in nested menus are handled the same way.
    viewModel.itemExpanded.advise(lifetime) { args ->
      args.subMenu.beforeExecuteClosableKey.flowInto(args.subMenuLifetime, args.model.beforeExecuteClosableKey)
    }
    // Caption changes from the backend toolbar are wrapped and pushed into the view; a null
    // caption stays null.
    menuModel.toolbar.caption.flowInto(lifetime, viewModel.caption) { it?.wrap() }

    super.attachTo(lifetime, viewModel)
  }

  override fun describeItem(key: Any): PopupItem? {
    val item = super.describeItem(key) ?: return null
    // A matching item stays visible but is disabled. Separator and group-header styles are always
    // removed here, so separators between backend items come from shouldInsertSeparator instead.
    if (shouldIgnore(key as? RdPopupMenuModelItem)) {
      item.style.remove(PopupItemStyle.Enabled)
    }
    item.style.remove(PopupItemStyle.WithSeparatorAbove)
    item.style.remove(PopupItemStyle.WithGroupHeaderAbove)
    return item
  }

  private fun shouldIgnore(item: RdPopupMenuModelItem?): Boolean {
    if (item == null) return false
    val file = editor?.virtualFile ?: return false

    // Only items whose icon is an ImageSourceIconModel with an id starting with "AI" are checked.
    // Such an item is disabled when the project's RiderIgnoreProvider reports the editor's file as
    // ignored. A missing file, project or provider leaves it enabled.
    val iconNameStringId = (item.icon as? ImageSourceIconModel)?.iconNameStringId
    // Apply to all `AI.*`
    val isAiAction = iconNameStringId?.startsWith("AI") == true
    if (isAiAction) {
      val rideIgnoreProvider = editor.project?.service<RiderIgnoreProvider>() ?: return false
      if (rideIgnoreProvider.isIgnored(file)) {
        return true
      }
    }
    return false
  }

  /**
   * Backend items are weighted by their kind; any other key gets null.
   */
  override fun getWeight(key: Any): Int? {
    return when (key) {
      is RdPopupMenuModelItem -> getWeightBy(key.kind)
      else -> null
    }
  }

  override fun shouldInsertSeparator(previous: Any, current: Any): Boolean? {
    // A separator decision is made only between two backend items; a mixed or foreign pair gets
    // null.
    return if (previous is RdPopupMenuModelItem && current is RdPopupMenuModelItem) shouldInsertSeparatorAbove(current) else null
  }

  private fun closeBeforeForeignItemExecution(key: Any): Boolean {
    if (key is RdPopupMenuModelItem) return false

    // Terminate the menu lifetime and pump the protocol queue before a non-backend item is executed
    lifetimeDef.terminate()

    // The pump is bounded by handshakeLifetime, and returning true tells the view to close the
    // menu before the foreign item executes.
    val dispatcher = project.protocol.scheduler.getAsRdDispatcher()
    dispatcher.pumpProtocolQueue(handshakeLifetime)
    return true
  }
}
