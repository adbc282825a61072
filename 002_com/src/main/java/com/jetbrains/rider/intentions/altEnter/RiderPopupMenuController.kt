/*
 * Builds and shows a bulb popup menu from a list of model factories. showPopupMenu creates a
 * nested lifetime, chains the factories' asynchronous create calls so their models accumulate in
 * handler order, and then either ends that lifetime (disposed editor or project, or no models) or
 * marks the handle visible and calls showPopup. showPopup wires a PopupViewModel: collected
 * top-level items are sorted by BulbMenuItemComparator unless search is active, each model
 * attaches to the view model, and PopupItemsPreprocessor marks separators. The PopupMenu handle
 * shares the nested lifetime, so its close() ends everything bound to it.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createLifetime
import com.intellij.ui.popup.list.ListPopupImpl
import com.intellij.util.application
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.map
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.PopupListModel
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.ShowFlags
import com.jetbrains.rider.services.popups.nova.impl.PopupItemsFilterBase
import com.jetbrains.rider.services.popups.nova.impl.RiderModalPopupCookie
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import java.util.EnumSet

open class RiderPopupMenuController {
    companion object {
        private val LOG = Logger.getInstance(RiderPopupMenuController::class.java)
    }

    fun showPopupMenu(
        project: Project,
        editor: EditorEx,
        handlers: List<BulbMenuModelFactory>,
        layouterFactory: () -> PopupLayouterSource,
        showFlags: EnumSet<ShowFlags> = EnumSet.of(ShowFlags.DO_NOTHING_IF_NO_ITEMS),
        customizePopup: ((ListPopupImpl) -> Unit)? = null
    ): PopupMenu? {
        // An EditorImpl's disposable gives a lifetime that ends with the editor; any other editor
        // falls back to the project lifetime.
        val lifetime = (editor as? EditorImpl)?.disposable?.createLifetime() ?: project.lifetime

        var popupMenu: PopupMenuImpl? = null
        // Every early exit, close() and a failure in showPopup terminate this nested lifetime, and
        // ending the parent ends it too.
        lifetime.createNested { lifetime ->
            popupMenu = PopupMenuImpl(lifetime)
            // Factories are queried one after another; each one may contribute a model
            var promise: Promise<List<PopupModel>> = Promises.resolvedPromise(emptyList())
            // Each step waits for the previous promise, so factories run one at a time and models
            // keep the order of handlers. For example, with handlers A, B, C where B yields null,
            // the list becomes [A's model, C's model].
            for (model in handlers) {
                promise = promise.thenAsync { list ->
                    val modelPromise = model.create(lifetime, editor, project)
                    modelPromise.then {
                        if (it != null) {
                            // A new list is built from the previous result instead of adding to
                            // it.
                            list.toMutableList().also { list -> list.add(it) }
                        } else list
                    }
                }
            }

            // onProcessed fires on success and on rejection; a rejected chain arrives here as a
            // null list.
            promise.onProcessed { list ->
                when {
                    // Disposal is checked first, so a dead editor or project never reaches
                    // showPopup even when models exist.
                    project.isDisposed || editor.isDisposed -> {
                        lifetime.terminate()
                        LOG.takeIf { it.isTraceEnabled }?.trace("Editor/Project is disposed.")
                    }
                    list == null || list.isEmpty() -> {
                        // Terminating here releases whatever the factories bound to this lifetime,
                        // since no popup will own it.
                        lifetime.terminate()
                        when {
                            list == null -> LOG.takeIf { it.isTraceEnabled }?.trace("Popup view model model list's null.")
                            list.isEmpty() -> LOG.takeIf { it.isTraceEnabled }?.trace("Popup view model model list's empty.")
                            else -> LOG.takeIf { it.isTraceEnabled }?.trace("Calculation is rejected.")
                        }
                    }
                    else -> {
                        // The flag is true only while showPopup runs, and the finally block resets
                        // it even if showPopup throws.
                        popupMenu!!.setVisible(true)
                        try {
                            showPopup(lifetime, list, layouterFactory.invoke(), editor, project, showFlags, customizePopup)
                        } finally {
                            popupMenu!!.setVisible(false)
                        }
                    }
                }
            }
        }
        return popupMenu
    }

    private fun showPopup(
        lifetime: LifetimeDefinition,
        models: List<PopupModel>,
        layouter: PopupLayouterSource,
        editor: EditorEx,
        project: Project,
        showFlags: EnumSet<ShowFlags>,
        customizePopup: ((ListPopupImpl) -> Unit)?
    ) {
        LOG.debug("Show popup menu.")
        try {
            val menus = PopupMenus.getInstance()
            val viewModel = PopupViewModel(lifetime, project, null)
            val popupListModel = viewModel.listModel
            val collector = PopupModelTopLevelItemsCollector.getInstance()

            // Only BulbMenuModel instances take part in weighting and separator decisions; other
            // models just contribute items.
            val bulbMenuModels = models.filterIsInstance<BulbMenuModel>()
            val comparator = BulbMenuItemComparator(bulbMenuModels)
            // While search is active, items keep the collector's order; otherwise they are sorted
            // by kind weight.
            collector.collectItems(lifetime, editor, models).map { list ->
                if (popupListModel.searchHost.isActive.value) list
                else list.sortedWith(comparator)
            }.flowInto(lifetime, viewModel.itemKeys)
            models.forEach { model ->
                model.attachTo(lifetime, viewModel)
            }

            // The preprocessor is added to the filter cascade, so it sees items after they are
            // sorted.
            val filter = PopupItemsPreprocessor(lifetime, popupListModel, bulbMenuModels, LOG)
            popupListModel.filtersCascade.filters.add(filter)

            viewModel.setPopupLayouterSource(layouter)
            // The modal cookie is used when at least one model reports a modal context.
            RiderModalPopupCookie.using(models.any { it.isModalContext }, project.protocol, lifetime) {
                menus.show(viewModel, showFlags, customizePopup)
            }
        } catch (t: Throwable) {
            // A failure is logged and the lifetime ended, so the handle then reports not visible.
            LOG.error(t)
            lifetime.terminate()
        }
    }

    interface PopupMenu {
        val isVisible: Boolean
        fun close()
    }

    private class PopupMenuImpl(
        private val lifetime: LifetimeDefinition
    ) : PopupMenu {
        private var myVisible: Boolean = false
        /**
         * Visible requires both the flag and a live lifetime, so a popup closed by any path reads
         * false; it must be read on the dispatch thread.
         */
        override val isVisible: Boolean
            get() {
                application.assertIsDispatchThread()
                return myVisible && lifetime.isAlive
            }

        fun setVisible(visible: Boolean) {
            application.assertIsDispatchThread()
            myVisible = visible
        }

        override fun close() {
            application.assertIsDispatchThread()
            lifetime.terminate()
        }
    }

    private class BulbMenuItemComparator(
        private val models: List<BulbMenuModel>
    ): Comparator<Any> {
        /**
         * Two items of the same kind compare as equal, and sortedWith is stable, so they keep
         * their collected order. Mixed kinds are ordered by weight, highest first: weights 5 and 3
         * give -(5.compareTo(3)) = -1, so the weight-5 item comes first. single() throws unless
         * exactly one model returns a weight for the item.
         */
        override fun compare(rd: Any, rider: Any): Int {
            // If both items are same type we can use default sorting
            return when {
                rd is RdPopupMenuModelItem && rider is RdPopupMenuModelItem -> 0
                rd is IntentionActionWithTextCaching && rider is IntentionActionWithTextCaching -> 0
                else -> {
                    // Exactly one model is expected to provide a weight for each item
                    val rdWeight = models.mapNotNull { it.getWeight(rd) }.single()
                    val riderWeight = models.mapNotNull { it.getWeight(rider) }.single()
                    return -rdWeight.compareTo(riderWeight)
                }
            }
        }
    }

    private class PopupItemsPreprocessor(
        lifetime: Lifetime,
        popupListModel: PopupListModel,
        private val models: List<BulbMenuModel>,
        private val logger: Logger
    ) : PopupItemsFilterBase() {
        init {
            // Runs on every change of the input items; separator styles are set on the items in
            // place, and the same list is passed on.
            inputItems.flowInto(lifetime, myOutputItems) { items ->
                // Do not use separators with enabled search
                if (!popupListModel.searchHost.isActive.value) {
                    insertSeparators(models, items)
                }
                items
            }
        }

        private fun insertSeparators(models: List<BulbMenuModel>, sortedItems: List<PopupItem>) {
            // With zero or one item there is no pair of neighbours to separate.
            if (sortedItems.size <= 1) return
            var previous = sortedItems.first()
            sortedItems.subList(1, sortedItems.size).forEach { current ->
                val prevItemKey = previous.key
                val currItemKey = current.key
                // Neighbours of the same kind get a separator only when the one model that answers
                // says so; a switch between kinds always gets one. For [intention, intention, rd
                // item] the rd item always gets a separator above it, and the second intention
                // gets one only if a model returns true.
                when {
                    prevItemKey is RdPopupMenuModelItem && currItemKey is RdPopupMenuModelItem ||
                    prevItemKey is IntentionActionWithTextCaching && currItemKey is IntentionActionWithTextCaching -> {
                        // Exactly one model is expected to decide about the separator
                        if (models.mapNotNull { it.shouldInsertSeparator(prevItemKey, currItemKey) }.single()) {
                            current.style.add(PopupItemStyle.WithSeparatorAbove)
                        }
                    }
                    prevItemKey is IntentionActionWithTextCaching && currItemKey is RdPopupMenuModelItem ||
                    prevItemKey is RdPopupMenuModelItem && currItemKey is IntentionActionWithTextCaching -> {
                        current.style.add(PopupItemStyle.WithSeparatorAbove)
                    }
                    else -> {
                        // Any other pair of kinds is logged as an error and gets no separator.
                        logger.error("Unexpected items type: current item type=${currItemKey::class.java.simpleName}; prev item type=${prevItemKey::class.java.simpleName}.")
                    }
                }
                previous = current
            }
        }
    }
}
