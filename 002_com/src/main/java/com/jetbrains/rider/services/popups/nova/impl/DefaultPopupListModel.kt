/*
 * Keeps a Swing list model in step with the items that a filters cascade produces, and tracks
 * which item is selected. Each cascade output is turned into ModelDiff commands, which are applied
 * in place while the selected index is carried through them. A selectable index is then chosen,
 * and the repaint, commitModel and synced are delayed through a Swing alarm. Execute, expand and
 * delete act on the selected item by firing the cascade's incoming signals, and execute and expand
 * first flush the search host's pending input.
 */
package com.jetbrains.rider.services.popups.nova.impl

import com.intellij.ide.util.gotoByName.ModelDiff
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.logger
import com.intellij.ui.CollectionListModel
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.util.applicationOrNull
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseEternal
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemsFiltersCascade
import com.jetbrains.rider.services.popups.nova.PopupListModel
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.services.popups.nova.isClosableOnExecute
import com.jetbrains.rider.services.popups.nova.isEnabled
import com.jetbrains.rider.services.popups.nova.isExpandable
import com.jetbrains.rider.services.popups.nova.isWithActions
import kotlin.math.min

/**
 * Adapter of a PopupItemsFiltersCascade to something that looks like JBList / JBPopup component's model.
 */
class DefaultPopupListModel(lifetime: Lifetime) : CollectionListModel<PopupItem>(), PopupListModel, ModelDiff.Model<PopupItem> {
  companion object {
    private val LOG = logger<DefaultPopupListModel>()
    /**
     * Delay in milliseconds for the deferred repaint after every cascade output except the first,
     * which is scheduled with zero delay.
     */
    private const val DELAY = 100
  }

  private val myCommitModel = com.jetbrains.rd.util.reactive.Signal.Void()
  private val myCommitSelectedIndex = com.jetbrains.rd.util.reactive.Signal<Int?>()

  override val commitModel: ISource<Unit> = myCommitModel
  override val commitSelectedIndex: ISource<Int?> = myCommitSelectedIndex

  //Bulk of filters enqueue search string change causing model to complete
  private val searchHostLifetimes = SequentialLifetimes(lifetime)
  /**
   * Setting a new host ends the current lifetime from searchHostLifetimes, which is the one the
   * default host was built with. It then flushes the new host's pending input so that its search
   * string is current.
   */
  override var searchHost: SearchHost = DefaultSearchHost(searchHostLifetimes.next())
    set(value) {
      searchHostLifetimes.next()
      field = value
      field.commitPendingChanges()
    }


  /**
   * Turns true once the first deferred repaint has run, and nothing shown here sets it back to
   * false.
   */
  val synced = Property(false)

  override val filtersCascade: PopupItemsFiltersCascade = PopupItemsFiltersCascadeImpl(lifetime)

  override val selectedIndex: IProperty<Int?> = Property(null)
  private val mySelectedItem: Property<PopupItem?> = Property<PopupItem?>(null)
  override val selectedItem: IPropertyView<PopupItem?> = mySelectedItem

  private val deferredUpdate = Alarm(Alarm.ThreadToUse.SWING_THREAD)

  init {
    /*
      Every output of the cascade (including the first empty one) is applied to the list model as a diff,
      the selection is kept or moved to the nearest item, and the rendering is deferred through the alarm
      (immediate for the first result, delayed afterwards).
     */
    searchHost.commitPendingChanges()
    var firstTime = true
    filtersCascade.outputItems.adviseEternal {
      val oldList = this.internalList.toTypedArray()
      val newList = it.toTypedArray()
      // A null diff ends the handler early, so the selection, commitSelectedIndex and the deferred
      // repaint are all left untouched.
      val command = ModelDiff.createDiffCmds(this, oldList, newList) ?: return@adviseEternal
      var currentSelection = selectedIndex.value
      // Each command shifts the selection before it is applied, so the index keeps pointing at the
      // same item across inserts and removals.
      for (cmd in command) {
        if (null != currentSelection) {
          currentSelection = cmd.translateSelection(currentSelection)
        }
        cmd.apply()
      }

      //Nearest item that is selectable
      val optionalSelection = when {
        // A kept index must still be in range and its item must have actions. Otherwise a search
        // with AllowedItems.Any from -1 yields 0 on a non-empty list and null on an empty one. For
        // example, a translated selection at 2 on a 3-item list, whose item has no actions,
        // becomes 0.
        currentSelection != null && currentSelection in 0 until size ->
          if (this.internalList[currentSelection].isWithActions) currentSelection
          else getNextIndex(-1, ItemDirection.Forward, EndBehavior.Stop, AllowedItems.Any)
        else -> getNextIndex(-1, ItemDirection.Forward, EndBehavior.Stop, AllowedItems.Any)
      }
      selectedIndex.value = optionalSelection
      if (optionalSelection != null)
        mySelectedItem.value = getElementAt(optionalSelection)

      myCommitSelectedIndex.fire(optionalSelection)

      // Dropping queued requests merges quick successive outputs into one repaint, which runs
      // after the last of them.
      deferredUpdate.cancelAllRequests()
      deferredUpdate.addRequest(
        {
          // The alarm can run after the model's lifetime has ended, and in that case no listener
          // is notified.
          if (lifetime.isNotAlive)
            return@addRequest

          myCommitModel.fire()

          // Refreshes the whole range from 0 to size at once, after the changes made by the
          // individual commands.
          fireContentsChanged(this /*the list model*/, 0, this.size)
          synced.set(true)
        }, if (firstTime) 0 else DELAY, if (applicationOrNull != null) ModalityState.defaultModalityState() else null
      )
      firstTime = false
    }

    // When the cascade stops being busy, the selection is reset to the first item, or to null if
    // the list is empty, whatever it was before.
    filtersCascade.isBusy.advise(lifetime) {
      if (it) return@advise
      if (internalList.size < 0) return@advise
      selectedIndex.value = getNextIndex(-1, ItemDirection.Forward, EndBehavior.Stop, AllowedItems.Any)
    }
    // Selection index to selected item.
    selectedIndex.flowInto(lifetime, myCommitSelectedIndex)
    selectedIndex.flowInto(lifetime, mySelectedItem) { index ->
      if (index != null && index in 0 until size) getElementAt(index)
      else null
    }
  }

  enum class ItemDirection {
    Forward,
    Backward
  }

  enum class EndBehavior {
    WrapAround,
    Stop
  }

  enum class AllowedItems {
    Any,
    WithActionsOnly
  }


  /**
   * Steps from originalIndex in the given direction and returns the first index that allowedItems
   * accepts. Any accepts the first step, and WithActionsOnly needs an item with actions. At an
   * end, Stop returns null and WrapAround jumps to the other end. For example, on 4 items, start
   * 3, Forward, WrapAround and Any give 0.
   */
  private fun getNextIndex(
    originalIndex: Int,
    direction: ItemDirection,
    endBehavior: EndBehavior,
    allowedItems: AllowedItems
  ): Int? {

    if (internalList.size == 0)
      return null

    // With a single item, 0 is returned whatever the direction or the allowed items are.
    if (internalList.size == 1)
      return 0

    // An invalid start sits just outside the list, on the side opposite the direction, so the
    // first step lands on the first or the last item.
    var newIndex = when (originalIndex) {
      in 0 until internalList.size -> originalIndex
      else -> if (direction == ItemDirection.Forward) -1 else internalList.size
    }

    // At most size steps are taken, so with WrapAround the last step lands back on the start
    // index.
    for (i in 0 until internalList.size) {
      newIndex += when (direction) {
        ItemDirection.Forward -> 1
        else -> -1
      }

      when (newIndex) {
        in 0 until internalList.size -> {
        }
        else -> {
          when (endBehavior) {
            EndBehavior.WrapAround -> {
              newIndex = when (direction) {
                ItemDirection.Forward -> 0
                else -> internalList.size - 1
              }
            }
            else -> return null
          }
        }
      }
      when (allowedItems) {
        AllowedItems.Any -> return newIndex
        else -> {
          when (val item = internalList[newIndex]) {
            is PopupItem -> if (item.isWithActions) return newIndex
          }

        }

      }
    }


    // No acceptable item was found, so a valid start is kept and anything else gives null.
    return when (originalIndex) {
      in 0 until internalList.size -> originalIndex
      else -> null
    }
  }


  override fun executeSelectedItem(registerPostponedExecutionHook: (() -> Unit) -> Unit): Boolean {
    try {
      //commit to flush the selection
      searchHost.commitPendingChanges()
      val item = selectedItem.value ?: return false
      // A disabled item is not executed. The call falls through to expanding it and returns that
      // result.
      if (!item.isEnabled) return this.expandSelectedItem()

      // The delegate catches its own errors, because when it is postponed it runs outside this try
      // block.
      val executeDelegate: () -> Unit =
        {
          try {
            filtersCascade.incomingExecute.fire(item)
          }
          catch (t: Throwable) {
            LOG.error(t)
          }
        }
      // Items that close the popup are handed to the hook to run later, and the rest run at once.
      // Both cases return true.
      if (item.isClosableOnExecute)
        registerPostponedExecutionHook(executeDelegate)
      else
        executeDelegate()

      return true
    }
    catch (t: Throwable) {
      LOG.error(t)
    }
    return false
  }

  /**
   * Fires incomingExpand only for an expandable selected item. Errors are logged and reported as
   * false.
   */
  override fun expandSelectedItem(): Boolean {
    try {
      //commit to flush the selection
      searchHost.commitPendingChanges()
      val item = selectedItem.value ?: return false
      if (!item.isExpandable) return false
      filtersCascade.incomingExpand.fire(item)
      return true
    }
    catch (t: Throwable) {
      LOG.error(t)
    }
    return false
  }

  /**
   * Unlike execute and expand, this does not flush pending search input before reading the
   * selected item.
   */
  override fun deleteSelectedItem(): Boolean {
    try {
      val item = selectedItem.value ?: return false
      filtersCascade.incomingDelete.fire(item)
      return true
    }
    catch (t: Throwable) {
      LOG.error(t)
    }
    return false
  }

  override fun addToModel(idx: Int, element: PopupItem) {
    // An index past the end is clamped so the item is appended. For example, idx 10 on a 3-item
    // list inserts at 3.
    add(min(idx, size), element)
  }

  override fun addAllToModel(index: Int, elements: List<PopupItem>) {
    addAll(min(index, size), elements)
  }

  override fun removeRangeFromModel(start: Int, end: Int) {
    // A start at or beyond size, or an empty list, is ignored. The end is clamped to the last
    // index, so start 2 and end 9 on 5 items become removeRange(2, 4).
    if (start < size && isEmpty.not())
      removeRange(start, min(end, size - 1))
  }
}
