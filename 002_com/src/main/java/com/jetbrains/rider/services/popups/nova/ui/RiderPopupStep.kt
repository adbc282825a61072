/*
 * Adapts a PopupViewModel to the platform's list popup step interfaces, so a popup list can
 * render, filter, expand and execute its items. Add, remove and change events from the view
 * model's list model are passed on to every popup listener registered with the step. Speed-search
 * text is pushed into the model's search host. Choosing an item either fires execute on the
 * filters cascade, or fires expand and returns an async step that resolves once the submenu's
 * model reports synced. A nested size preserver finds the popup as the step's single listener and
 * shrinks it back after the filter is cleared.
 */
package com.jetbrains.rider.services.popups.nova.ui

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.ListPopupStepEx
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseStep
import com.intellij.ui.SimpleColoredComponent
import com.intellij.ui.popup.async.AsyncPopupStep
import com.intellij.ui.popup.list.FilterableListPopupStep
import com.intellij.util.PlatformUtils
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.StatusText
import com.jetbrains.rd.ui.bindable.ViewRegistry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.assertAlive
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.impl.DefaultPopupListModel
import com.jetbrains.rider.services.popups.nova.isEnabled
import com.jetbrains.rider.services.popups.nova.isExpandable
import com.jetbrains.rider.services.popups.nova.isWithGroupHeaderAbove
import com.jetbrains.rider.services.popups.nova.isWithSeparatorAbove

import java.awt.Dimension
import java.util.ArrayList

import javax.swing.Icon
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

import org.jetbrains.concurrency.AsyncPromise

internal class RiderPopupStep(private val viewModel: PopupViewModel)
    : BaseStep<PopupItem>(), ListPopupStepEx<PopupItem>, FilterableListPopupStep<PopupItem> {
    private val listeners = ArrayList<ListPopupModelListener>()
    private val sizePreserver = PopupSizePreserver(this)

    /**
     * The cast requires the view model's list model to be a DefaultPopupListModel; with any other
     * model, constructing the step throws.
     */
    val synced: Property<Boolean> = (viewModel.listModel as DefaultPopupListModel).synced

    init {
        // Every add, remove or content change in the model calls fireUpdate, which notifies each
        // listener added through addListener.
        viewModel.listModel.addListDataListener(object : ListDataListener {
            override fun intervalAdded(e: ListDataEvent) = fireUpdate()
            override fun intervalRemoved(e: ListDataEvent) = fireUpdate()
            override fun contentsChanged(e: ListDataEvent) = fireUpdate()
        })
    }

    override fun getTextFor(value: PopupItem): String {
        return "<html>${value.displayName}</html>"
    }

    override fun getIconFor(value: PopupItem): Icon? {
        if (value.icon != null) return value.icon

        // If at least one element has an icon, non-icon elements get an empty icon of the same size.
        if (viewModel.listModel.filtersCascade.outputItems.valueOrNull.orEmpty().any { it.icon != null }) {
            return EmptyIcon.ICON_16
        }

        return null
    }

    override fun isSelectable(value: PopupItem): Boolean {
        // A disabled item stays selectable if it can be expanded, so its submenu can still be
        // opened.
        return value.isEnabled || value.isExpandable
    }

    override fun getDefaultOptionIndex(): Int {
        return 0
    }

    override fun setEmptyText(emptyText: StatusText) {
    }

    override fun getTooltipTextFor(value: PopupItem): String {
        return value.tooltipText
    }

    override fun getSecondaryTextFor(t: PopupItem): Void? {
        return null
    }

    override fun getSeparatorAbove(value: PopupItem): ListSeparator? {
        return when {
            // A plain separator wins when both flags are set; the group header text is used only
            // otherwise.
            value.isWithSeparatorAbove -> ListSeparator()
            value.isWithGroupHeaderAbove -> ListSeparator(value.groupHeaderTextAbove)
            else -> null
        }
    }

    override fun hasSubstep(selectedValue: PopupItem): Boolean {
        return selectedValue.isExpandable
    }

    override fun getTitle(): String? {
        // The title comes from the view registered for the caption, and only when that view is a
        // SimpleColoredComponent; otherwise it is null.
        return viewModel.caption.value?.let {
            ViewRegistry.getInstance().getView(it, viewModel.lifetime) as? SimpleColoredComponent
        }?.toString()
    }

    override fun canceled() {
        // Cancelling the popup terminates the view model's model.
        viewModel.terminateModel()
    }

    override fun onChosen(selectedValue: PopupItem, finalChoice: Boolean): PopupStep<*>? {
        // By operator precedence this reads (finalChoice && isEnabled) || !isExpandable: any
        // non-expandable item takes this branch, while an expandable item is executed only on an
        // enabled final choice.
        if (finalChoice && selectedValue.isEnabled || !selectedValue.isExpandable) {
            // Simple case, execute the action
            logger<RiderPopupStep>().trace("Schedule final step for '${selectedValue.displayName}' item...")
            // This nested lifetime is handed to prolongForExecuting before the popup closes, and
            // is terminated only after the execute event has fired inside the final step.
            val finalStepLifetime = Lifetime.Eternal.createNested()
            viewModel.prolongForExecuting(finalStepLifetime)
            return doFinalStep {
                logger<RiderPopupStep>().trace("Execute '${selectedValue.displayName}' item...")
                // The view model's lifetime must still be alive when the deferred final step runs.
                viewModel.lifetime.assertAlive()
                viewModel.listModel.filtersCascade.incomingExecute.fire(selectedValue)
                finalStepLifetime.terminate()
            }
        }
        else {
            // Tricky case, create new step based on the submenu and wait when it will be ready to show
            logger<RiderPopupStep>().trace("Expand '${selectedValue.displayName}'...")
            val promise = AsyncPromise<PopupStep<*>>()
            // The subscription is made before expand is fired, so the itemExpanded event is not
            // missed. adviseOnce handles only the next event, and the promise completes once the
            // submenu model is synced within the submenu's lifetime.
            viewModel.itemExpanded.adviseOnce(Lifetime.Eternal) { args ->
                (args.subMenu.listModel as DefaultPopupListModel).synced.whenTrue(args.subMenuLifetime) {
                    promise.setResult(RiderPopupStep(args.subMenu))
                }
            }
            viewModel.listModel.filtersCascade.incomingExpand.fire(selectedValue)
            return AsyncPopupStep(promise)
        }
    }

    override fun isSpeedSearchEnabled(): Boolean {
        return true
    }

    override fun updateFilter(f: String?) {
        // A null or empty filter switches search off.
        viewModel.listModel.searchHost.isActive.value = f != null && f.isNotEmpty()
        viewModel.listModel.searchHost.inputString.set(f ?: "")

        // Must follow the search update, since the model change can resize the popup.
        sizePreserver.preserve(f)
    }

    override fun getIndexedString(value: PopupItem): String {
        // Speed search matches display text plus tail text, joined by a space; a missing tail
        // leaves a trailing space.
        return value.displayName.text + " " + value.tailText?.text.orEmpty()
    }

    override fun getValues(): MutableList<PopupItem> {
        val result = ArrayList<PopupItem>()
        // Copies the model's current rows into a new list on each call.
        for (i in 0 until viewModel.listModel.size) {
            result += viewModel.listModel.getElementAt(i)
        }

        return result
    }

    override fun addListener(listener: ListPopupModelListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: ListPopupModelListener) {
        listeners.remove(listener)
    }

    override fun isAutoSelectionEnabled(): Boolean = !PlatformUtils.isCidr()

    private fun fireUpdate() = listeners.forEach { it.onModelChanged() }

    // Remembers the popup size once filtering starts and restores it when the filter is cleared
    private class PopupSizePreserver(private val step: RiderPopupStep) {
        /**
         * Null until the first non-empty filter arrives; after that it holds the popup size seen
         * at that moment.
         */
        private var originalSize: Dimension? = null

        fun preserve(filter: String?) {
            val popup = tryGetPopup()
            if (popup == null) {
                logger<PopupSizePreserver>().error("Can not get popup from $step")
                return
            }

            val currentSize = popup.size
            val savedSize = originalSize
            // The size is captured only on the first non-empty filter, so later keystrokes do not
            // overwrite it.
            if (filter != null && filter.isNotEmpty() && savedSize == null) originalSize = currentSize

            // On clearing, the saved size is restored only if the popup grew in width or height.
            // For example, saved 300x200 and current 300x250 restores 300x200. The saved size is
            // never reset.
            if ((filter == null || filter.isEmpty()) && savedSize != null &&
                (currentSize.width > savedSize.width || currentSize.height > savedSize.height)) {
                popup.size = savedSize
            }
        }

        /**
         * The popup is found only when exactly one listener is registered and it is a JBPopup;
         * otherwise preserve logs an error and does nothing.
         */
        private fun tryGetPopup(): JBPopup? = step.listeners.singleOrNull() as? JBPopup
    }
}
