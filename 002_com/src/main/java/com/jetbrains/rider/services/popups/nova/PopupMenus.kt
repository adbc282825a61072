/*
 * Turns a popup view model into a shown list popup. `show` first asks the model to initialize.
 * Depending on the status it returns, it builds a platform list popup, does nothing, or shows a
 * no-items banner through a subclass hook. Each item expansion, signalled by the list model's
 * `incomingExpand`, creates a child view model. Starting a new expansion ends the previous child's
 * lifetime. `createPopupView` binds selection, ad text, caption, toolbar and busy-state empty text
 * to the Swing popup for the view model's lifetime, and only then passes the popup to the
 * subclass's `showPopup`.
 */
package com.jetbrains.rider.services.popups.nova

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.EngravedLabel
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.components.JBList
import com.intellij.ui.popup.WizardPopup
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.ui.popup.list.ListPopupWrapper
import com.intellij.util.getApplication
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.services.popups.nova.ui.RiderPopupStep
import com.jetbrains.rider.ui.customizeAsPopupTitle
import java.awt.BorderLayout
import java.awt.Dimension
import java.util.EnumSet
import javax.swing.BorderFactory
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.event.ListSelectionListener
import kotlin.math.max
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses decide how a prepared popup and the no-items banner are actually displayed; this
 * class owns the wiring between view models and Swing.
 */
@ApiStatus.Internal
abstract class PopupMenus {
  companion object {
    /**
     * Default flags for `show` when the caller passes none.
     */
    val NoneFlags: EnumSet<ShowFlags> = EnumSet.of(ShowFlags.NONE)
    /**
     * Passed to `setMaxRowCount`, so longer lists scroll instead of growing past this many rows.
     */
    private const val MAX_VISIBLE_NUMBER_OF_ROW = 18

    /**
     * Resolves the application-level service and throws `IllegalStateException` if no
     * implementation is registered.
     */
    fun getInstance(): PopupMenus {
      val application: ComponentManager = getApplication()
      return application.getService(PopupMenus::class.java)
             ?: throw IllegalStateException("Service ${PopupMenus::class.java} not found in container $application")
    }
  }

  /**
   * Use platform `#com.intellij.openapi.ui.popup.JBPopupFactory.createListPopup` to show them from the frontend.
   */
  @Deprecated("Use platform popups to show them from frontend, see JBPopupFactory.getInstance().createListPopup(...)")
  fun show(lifetime: Lifetime, project: Project, showFlags: EnumSet<ShowFlags>, fillViewModel: (Lifetime, PopupViewModel) -> Unit) {
    // The view model lives on a nested definition, so terminating the caller's lifetime also tears
    // the popup model down.
    lifetime.createNested { def ->
      val viewModel = PopupViewModel(def, project, null)
      fillViewModel(def.lifetime, viewModel)
      // Filling happens before `show`, so `initViewModel` sees the items the callback added.
      show(viewModel, showFlags)
    }
  }

  fun show(viewModel: PopupViewModel, showFlags: EnumSet<ShowFlags> = NoneFlags, customizePopup: ((ListPopupImpl) -> Unit)? = null) {
    // `initViewModel` decides whether anything is shown at all.
    when (viewModel.initViewModel(showFlags)) {
      ViewModelStatus.Prepared -> {
        val listModel = viewModel.listModel
        // Each `next()` ends the previous lifetime, so only one expanded sub-menu is alive at a
        // time; expanding item A and then item B terminates A's sub-menu.
        val expandedItemLifetimes = SequentialLifetimes(viewModel.lifetime)
        listModel.filtersCascade.incomingExpand.advise(viewModel.lifetime) { item ->
          val lt = expandedItemLifetimes.next()
          createSubMenu(lt, item, viewModel)
        }
        createPopupView(viewModel, customizePopup)
      }

      // Both statuses mean there is nothing to display.
      ViewModelStatus.ImmediatelyExecuted,
      ViewModelStatus.DoNothingIfNoItems -> {}

      ViewModelStatus.ShowNoItemsBanner -> {
        showNoItemsBanner(viewModel)
      }
    }
  }

  protected abstract fun showPopup(viewModel: PopupViewModel, popup: WizardPopup)

  protected abstract fun showNoItemsBanner(viewModel: PopupViewModel)

  /**
   * Builds a child view model that points to its parent, recursing for every further expansion
   * level.
   */
  private fun createSubMenu(
    lifetime: Lifetime,
    item: PopupItem,
    parentViewModel: PopupViewModel
  ) {
    lifetime.createNested { subMenuDef ->
      val subMenu = PopupViewModel(subMenuDef, parentViewModel.project, parentViewModel)
      // The event hands listeners the child model and its lifetime so they can fill it before it
      // is initialized.
      val event = ItemExpandedEventArgs(item.key, parentViewModel, subMenuDef.lifetime, subMenu)
      parentViewModel.itemExpanded.fire(event)

      // Sub-menus ignore the caller's flags and always initialize with NONE.
      when (subMenu.initViewModel(EnumSet.of(ShowFlags.NONE))) {
        // In this method the Prepared branch only wires nested expansion; no popup view is created
        // here.
        ViewModelStatus.Prepared -> {
          val viewModelLt = subMenuDef.lifetime
          val listModel = subMenu.listModel
          val expandedItemLifetimes = SequentialLifetimes(viewModelLt)
          listModel.filtersCascade.incomingExpand.advise(viewModelLt) { subItem ->
            val lt = expandedItemLifetimes.next()
            createSubMenu(lt, subItem, subMenu)
          }
        }

        ViewModelStatus.ImmediatelyExecuted,
        ViewModelStatus.DoNothingIfNoItems -> {}

        ViewModelStatus.ShowNoItemsBanner -> {
          showNoItemsBanner(subMenu)
        }
      }
    }
  }

  private fun createPopupView(viewModel: PopupViewModel, customizePopup: ((ListPopupImpl) -> Unit)?) {
    val step = RiderPopupStep(viewModel)
    // createListPopup may return a ListPopupWrapper instead of a ListPopupImpl; in that case the
    // wrapper's base popup is used, so both paths yield a ListPopupImpl.
    val createdPopup = JBPopupFactory.getInstance().createListPopup(step)
    // Either path yields a `ListPopupImpl`; the second cast throws if the factory returns some
    // other type.
    val popup = createdPopup as? ListPopupImpl ?: run {
      val popup = createdPopup as ListPopupWrapper
      val basePopup = popup.basePopup
      basePopup as ListPopupImpl
    }

    // Customization runs before listeners are attached and before the popup is shown.
    if (customizePopup != null) {
      customizePopup.invoke(popup)
    }

    val list = popup.list as JBList<*>

    // Mirrors Swing selection into the model's `selectedIndex`.
    val selectionListener = ListSelectionListener {
      viewModel.listModel.selectedIndex.value = list.selectedIndex
    }
    // The listener is added only if the lifetime is still alive and is removed when it terminates.
    viewModel.lifetime.bracketIfAlive({
                                        list.addListSelectionListener(selectionListener)
                                      }) {
      list.removeListSelectionListener(selectionListener)
    }

    viewModel.adText.advise(viewModel.lifetime) {
      popup.setAdText(it)
    }

    // Each caption change ends the previous caption's view and its toolbar subscription.
    val captionLifetimes = SequentialLifetimes(viewModel.lifetime)
    viewModel.caption.advise(viewModel.lifetime) { vm ->
      val captionLt = captionLifetimes.next()
      // A null caption has already ended the old caption lifetime but leaves the title components
      // in place.
      if (vm == null) return@advise

      var title: JComponent = ViewRegistry.getInstance().getView(vm, captionLt)

      // Label-like views are replaced by an engraved title label with the same text and icon; the
      // text of a `SimpleColoredComponent` comes from its `toString()`. Any other view is used as
      // is.
      if (title is SimpleColoredComponent) {
        val titleText = title.toString()
        title = createTitleLabel(titleText, title.icon)
      } else if (title is JLabel) {
        val titleText = title.text
        title = createTitleLabel(titleText, title.icon)
      }

      // Clearing first keeps repeated captions from stacking components in the title.
      popup.title.removeAll()
      setTitleToPopup(popup, title, viewModel.buttonToolbar.valueOrNull)
      viewModel.buttonToolbar.change.advise(captionLt) { actionGroup ->
        popup.title.removeAll()
        setTitleToPopup(popup, title, actionGroup)
      }

      (title as? JLabel ?: title.components.filterIsInstance<JLabel>().firstOrNull())?.let {
        // The accessible name is taken from the title label itself or from its first child label.
        list.accessibleContext.accessibleName = it.text
      }
    }

    // While filtering is busy the list shows the search message; when the busy lifetime ends the
    // original empty text is restored.
    viewModel.listModel.searchHost.searchMessage?.let { searchMessage ->
      val defaultEmptyText = list.emptyText.text
      viewModel.listModel.filtersCascade.isBusy.whenTrue(viewModel.lifetime) { lt ->
        list.setEmptyText(searchMessage)
        lt.onTermination {
          list.setEmptyText(defaultEmptyText)
        }
      }
    }

    popup.setExecuteExpandedItemOnClick(true)
    popup.setMaxRowCount(MAX_VISIBLE_NUMBER_OF_ROW)
    // Called last, so every binding exists before the popup becomes visible.
    showPopup(viewModel, popup)
  }

  private fun createTitleLabel(text: String, icon: Icon?): EngravedLabel {
    val result = EngravedLabel(text).apply {
      setIcon(icon)
    }
    return customizeAsPopupTitle(result)
  }

  /**
   * With a toolbar, the label goes west and the toolbar east, and their widths are summed: a
   * 120-px label and a 60-px toolbar give 180 wide at the label's height. Without one, the
   * component fills the center at its own preferred size.
   */
  private fun setTitleToPopup(popup: ListPopupImpl, component: JComponent, actionGroup: ActionGroup?) {
    val componentDimension: Dimension =
      if (actionGroup != null) {
        val buttonToolbar = ActionToolbarImpl(ActionPlaces.POPUP, actionGroup, true).apply {
          isOpaque = false
          // The new UI adds 10 px of right padding after the toolbar buttons.
          border = if (ExperimentalUI.isNewUI()) {
            BorderFactory.createEmptyBorder(0, 0, 0, 10)
          }
          else {
            BorderFactory.createEmptyBorder()
          }

          // The popup component serves as the context for the toolbar's actions.
          targetComponent = popup.component
        }

        // Shortcuts are registered on the popup content so they fire while the popup has focus.
        buttonToolbar.actions.forEach { action ->
          action.registerCustomShortcutSet(action.shortcutSet, popup.content, popup)
        }

        popup.title.add(component, BorderLayout.WEST)
        popup.title.add(buttonToolbar, BorderLayout.EAST)

        val dim = Dimension(component.preferredSize.width + buttonToolbar.preferredSize.width,
                            component.preferredSize.height)

        if (ExperimentalUI.isNewUI()) {
          popup.title.border = JBUI.Borders.compound(JBUI.Borders.customLineBottom(JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground()),
                                                     JBUI.Borders.emptyLeft(10))
          popup.title.background = JBUI.CurrentTheme.ComplexPopup.HEADER_BACKGROUND
        }
        else {
          popup.title.background = JBUI.CurrentTheme.Popup.headerBackground(true)
        }

        dim
      }
      else {
        popup.title.add(component, BorderLayout.CENTER)

        component.preferredSize
      }

    // Size only grows. A 100x20 title with a 180x24 component becomes 180x24 in the new UI, and
    // 180x32 at scale 1 in the classic UI, which adds `JBUI.scale(8)` to the height.
    if (ExperimentalUI.isNewUI()) {
      popup.title.preferredSize = Dimension(
        max(popup.title.preferredSize.width, componentDimension.width),
        max(popup.title.preferredSize.height, componentDimension.height))
    }
    else {
      popup.title.preferredSize = Dimension(
        max(popup.title.preferredSize.width, componentDimension.width),
        max(popup.title.preferredSize.height, componentDimension.height) + JBUI.scale(8))
    }
  }
}
