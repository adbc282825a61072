package com.jetbrains.rider.services.popups.nova

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ui.bindable.ViewModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISignal
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.valueOrThrow
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rider.services.popups.nova.impl.DefaultPopupListModel
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource
import java.util.EnumSet

class PopupViewModel(val lifetimeDef: LifetimeDefinition,
                                  val project: Project,
                                  private val parent: PopupViewModel?) {

  companion object {
    private val LOG = Logger.getInstance(PopupViewModel::class.java)
  }

  private var executingItem = false

  var noItemsBannerText: String? = null

  val lifetime = lifetimeDef.lifetime

  /**
   * Fires on key of ClosableOnExecute element before this item is passed to [itemClicked]
   */
  val beforeExecuteClosableKey: ISignal<Any> = Signal()

  private val mySelectedItemKey = Property<Any?>(null)
  private val myItemClicked = Signal<Any>()

  /**
   * Item is returned selected via clicking or Enter key.
   */
  val itemClicked: ISource<Any> = myItemClicked

  val itemExpanded = Signal<ItemExpandedEventArgs>()

  /**
   * When user want describe item by key it should be subscribed on this signal and then respond.
   */
  val describeItem = Signal<DescribeItemEventArgs>()

  /**
   * Fires before the item of a key is deleted; a subscriber clears [ApproveItemEventArgs.approve] to keep it.
   */
  val approveItemDelete = Signal<ApproveItemEventArgs>()

  var popupLayouterSource: PopupLayouterSource? = null

  /**
   * User set here [Property<ArrayList>] and Popup shows elements in the list one by one.
   */
  val itemKeys: IOptProperty<List<Any>> = OptProperty()

  /**
   * Hot selected row. Useful to track changing key selection.
   */
  val selectedItemKey: IPropertyView<Any?> = mySelectedItemKey

  val listModel: PopupListModel by lazy { DefaultPopupListModel(lifetime) }

  /**
   * UI composite element above the item list.
   */
  val caption = Property<ViewModel?>(null)

  /**
   * UI composite element under the item list.
   * Here you can set some transparent action buttons.
   */
  val buttonToolbar = OptProperty<ActionGroup>()

  /**
   * Ad-like text above item list.
   */
  val adText = OptProperty<String>()

  /**
   * Set to true to always show the search field.
   */
  var alwaysShowSearch = false

  fun initViewModel(showFlags: EnumSet<ShowFlags>): ViewModelStatus {

    // An itemKeys that was never set counts as empty.
    val isEmpty = itemKeys.valueOrDefault(emptyList()).isEmpty()

    if (showFlags.contains(ShowFlags.NO_ITEMS_BANNER_IF_NO_ITEMS) ||
        showFlags.contains(ShowFlags.DO_NOTHING_IF_NO_ITEMS)) {

      if (isEmpty) {
        // An empty list ends the model before any subscription is made, so the caller gets a
        // status and no popup.
        lifetimeDef.terminate(true)
        return if (showFlags.contains(ShowFlags.NO_ITEMS_BANNER_IF_NO_ITEMS)) {
          ViewModelStatus.ShowNoItemsBanner
        }
        else {
          ViewModelStatus.DoNothingIfNoItems
        }
      }
    }

    if (showFlags.contains(ShowFlags.ALWAYS_SHOW_SEARCH)) {
      alwaysShowSearch = true
    }

    val contributorsCascade = listModel.filtersCascade

    val itemChanged = Signal<ItemIndexEventArgs>()

    contributorsCascade.incomingExecute.advise(lifetime) { element ->
      if (element.isClosableOnExecute) {
        beforeExecuteClosableKey.fire(element.key)
      }

      myItemClicked.fire(element.key)
      if (element.isClosableOnExecute) {
        terminateModelAndParents()
      }
      else {
        // Non-closable items stay open, so only their row is refreshed. The index is taken in the
        // described inputItems, which line up one-to-one with itemKeys.
        val index = contributorsCascade.inputItems.valueOrThrow.indexOf(element)
        if (index != -1) {

          itemChanged.fire(ItemIndexEventArgs(index, element))
        }
        else {
          LOG.error("Executed item isn't been contained into current items.")
        }
      }
    }

    itemChanged.advise(lifetime) { itemEventArgs ->
      val index = itemEventArgs.index
      // This must be read before itemKeys is reassigned below, because the reassignment moves the
      // selection.
      val oldSelectionIdx = listModel.selectedIndex.value

      /* Force repaint, but create new arraylists while one is reducing.. */
      val copy1 = ArrayList(itemKeys.valueOrThrow.toMutableList())
      val copy2 = ArrayList(itemKeys.valueOrThrow.toMutableList())

      // Setting a list one item shorter and then the full list forces subscribers to see two
      // changes, so the executed row repaints even though the final keys are unchanged.
      copy1.removeAt(index)
      itemKeys.set(copy1)
      itemKeys.set(copy2)
      // The remove-and-restore resets the list selection, so the index captured before it is put
      // back.
      listModel.selectedIndex.value = oldSelectionIdx
    }

    contributorsCascade.incomingDelete.advise(lifetime) { popupItem -> onDeleteItem(popupItem) }

    val filter = listModel.searchHost.createFilter(lifetime)
    contributorsCascade.filters.add(filter)

    itemKeys.flowInto(lifetime, contributorsCascade.inputItems) { list ->
      list.map {
        val args = DescribeItemEventArgs(it, this)
        describeItem.fire(args)
        // Every key must get a subscriber on describeItem that fills args.item. Otherwise this
        // throws while the list is built.
        args.item!!
      }
    }

    if (showFlags.contains(ShowFlags.AUTO_EXECUTE_IF_SINGLE_ENABLED_ITEM)) {
      val items = contributorsCascade.inputItems.valueOrDefault(emptyList())
      // This runs only when there is exactly one item and it is both enabled and closes on
      // execute. Anything else falls through to a normal popup.
      if (items.all { it.isEnabled && it.isClosableOnExecute } && items.size == 1) {
        myItemClicked.fire(items[0].key)
        lifetimeDef.terminate(true)
        return ViewModelStatus.ImmediatelyExecuted
      }
    }

    // This mirrors the list model's selected row as a key. It is null when nothing is selected.
    listModel.selectedItem.flowInto(lifetime, mySelectedItemKey) { it?.key }

    return ViewModelStatus.Prepared
  }

  fun terminateModel() {
    // While prolongForExecuting is active, termination is left to the execution lifetime, which
    // ends this model when it ends.
    if (executingItem)
      return

    lifetimeDef.terminate(true)
  }

  /**
   * The whole parent chain is kept alive too, since a closing child also terminates its parents.
   */
  fun prolongForExecuting(lifetime: Lifetime) {
    executingItem = true
    parent?.prolongForExecuting(lifetime)
    lifetime += {
      lifetimeDef.terminate(true)
    }
  }

  /**
   * A closable execute closes nested popups up to the root. Each level still honours its own
   * executingItem flag.
   */
  private fun terminateModelAndParents() {
    terminateModel()
    parent?.terminateModelAndParents()
  }

  private fun onDeleteItem(item: PopupItem) {
    val key = item.key
    val args = ApproveItemEventArgs(key, this)
    approveItemDelete.fire(args)
    if (args.approve) {
      val copy = itemKeys.valueOrThrow.toMutableList()
      assert(copy.remove(key))
      itemKeys.set(copy)
    }
  }
}
