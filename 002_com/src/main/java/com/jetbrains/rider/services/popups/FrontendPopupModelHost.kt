/*
 * Builds, updates and places list popups described by a protocol model, and keeps named anchor
 * components for subclasses to look up. The protocol items are folded into popup entries, with
 * each separator attached to the next real item. The popup is rebuilt, resized and moved to fit
 * the screen whenever the remote item list changes. Selection changes are sent back tagged with
 * the items version. The popup is shown only after the focus data context resolves, placed by the
 * kind of window context in the model.
 */
package com.jetbrains.rider.services.popups

import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.list.ListPopupModel
import com.intellij.util.getBestPopupPosition
import com.jetbrains.ide.model.popups.PopupInteractionModel
import com.jetbrains.ide.model.popups.RdMousePositionContext
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupSelection
import com.jetbrains.ide.model.popups.RdPopupWindowContextBase
import com.jetbrains.ide.model.popups.RdScreenPositionPopupWindowContext
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.util.idea.LifetimedProjectComponent
import java.awt.MouseInfo
import java.awt.Point
import java.util.HashMap
import javax.swing.JComponent
import javax.swing.SwingConstants

abstract class FrontendPopupModelHost(project: Project) : LifetimedProjectComponent(project) {

  /**
   * Registering a different component under a key already in use replaces the old one and logs an
   * error; re-registering the same component is silent.
   */
  private val idToAnchor = HashMap<String, JComponent>() // keys are uniq

  fun registerAnchorComponent(key: String, anchor: JComponent) {
    logger.trace { "registerAnchorComponent {$key}, anchor {$anchor}@{${anchor.hashCode()}}" }
    val component = idToAnchor.put(key, anchor)
    if (component != null && component != anchor) {
      logger.error("idToAnchor: already contains component: $key and it differs from the passed one")
    }
  }

  /**
   * After invocation, a found component is removed from the map.
   */
  protected fun tryTakeAnchorComponent(key: String): JComponent? {
    val result = idToAnchor[key]
    logger.trace { "tryTakeAnchorComponent {$key}, anchor {$result}@{${result?.hashCode()}}" }
    // An unknown key logs an error and yields null.
    if (result != null) idToAnchor.remove(key) else logger.error("idToAnchor: failed to find component by key: $key")
    return result
  }

  protected open fun showPopup(
    identity: Int,
    lifetime: Lifetime,
    rdPopupModel: RdPopupMenuModel,
    interactionModel: PopupInteractionModel
  ) {
    val popupItems = mutableListOf<FrontendPopupItem>()
    rdPopupModel.items.valueOrNull?.value?.let { groupItemsWithSeparators(it, popupItems) }

    val popupStep = FrontendListPopupStep(project, rdPopupModel, popupItems, identity, interactionModel)

    val popup = JBPopupFactory.getInstance().createListPopup(popupStep) as ListPopupImpl

    // On each new item list, the popup's own value list is cleared and refilled in place, then the
    // list model is resynced. After that, the content's size is recomputed for the new rows.
    rdPopupModel.items.advise(lifetime) { items ->
      val newItems = items.value

      with(popup.listStep.values) {
        clear()
        @Suppress("UNCHECKED_CAST")
        groupItemsWithSeparators(newItems, this as MutableList<FrontendPopupItem>)
      }

      (popup.list.model as ListPopupModel<*>).syncModel()

      val content = popup.content
      // Clearing the pinned size makes preferredSize come from the layout again. That value is
      // then pinned and applied to the popup.
      content.preferredSize = null
      val newSize = content.preferredSize
      content.preferredSize = newSize
      popup.setSize(newSize)

      popup.moveToFitScreen()
    }

    rdPopupModel.footer?.let {
      popup.setAdText(it, SwingConstants.LEFT)
    }

    // The row index is sent with the current items version. If the model has no items, nothing is
    // sent.
    popup.addListSelectionListener {
      rdPopupModel.selectedItem.set(
        RdPopupSelection(
          it.firstIndex,
          rdPopupModel.items.valueOrNull?.version ?: return@addListSelectionListener
        )
      )
    }

    // The popup is only shown if the async focus data context resolves to a non-null value.
    val dataContext = DataManager.getInstance().dataContextFromFocusAsync
    dataContext.onProcessed { it ?: return@onProcessed
      showInBestPosition(popup, rdPopupModel.context, it)
    }
  }

  private fun showInBestPosition(popup: ListPopupImpl, modelContext: RdPopupWindowContextBase, dataContext: DataContext) {
    // Screen-position contexts need a focused component or window. Mouse contexts also need
    // pointer info. In every other case, the popup falls back to the best position for the data
    // context.
    when (modelContext) {
      is RdScreenPositionPopupWindowContext -> {
        val windowManager = WindowManagerEx.getInstanceEx()
        val focusedComponent = windowManager.getFocusedComponent(project) ?: windowManager.mostRecentFocusedWindow
        if (focusedComponent != null) {
          popup.showInScreenCoordinates(focusedComponent, Point(modelContext.x, modelContext.y))
          return
        }
      }
      is RdMousePositionContext -> {
        val windowManager = WindowManagerEx.getInstanceEx()
        val focusedComponent = windowManager.getFocusedComponent(project) ?: windowManager.mostRecentFocusedWindow
        // With a focused component at hand, the popup is shown at the current mouse position
        val mouseLocation = MouseInfo.getPointerInfo()?.location
        if (focusedComponent != null && mouseLocation != null) {
          popup.showInScreenCoordinates(focusedComponent, mouseLocation)
          return
        }
      }
    }

    popup.show(getBestPopupPosition(dataContext))
  }

  /**
   * A separator is attached to the next non-separator item and then cleared. Of consecutive
   * separators, only the last one is kept, and a trailing separator is dropped. For example, [s1,
   * s2, A, B, s3] yields [A with s2, B with none].
   */
  private fun groupItemsWithSeparators(
    modelItems: List<RdPopupMenuModelItem>,
    popupItems: MutableList<FrontendPopupItem>
  ) {
    var separator: RdPopupMenuModelItem? = null

    modelItems.forEach {
      if (it.isSeparator) {
        separator = it
      } else {
        popupItems.add(FrontendPopupItem(it, separator))
        separator = null
      }
    }
  }
}
