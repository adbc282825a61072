/*
 * Shows popup menus whose items, caption, toolbar and placement come from a protocol
 * RdPopupMenuModel. The public showPopup creates a nested lifetime and runs the private showPopup
 * inside RiderModalPopupCookie.using. The private showPopup waits for the focused component's data
 * context and the first items value. doShowPopup then builds a PopupViewModel, picks a layouter
 * source from the model's window context, and hands the view model to PopupMenus. One
 * LifetimeDefinition is shared by all these steps, and ending it removes the popup id from
 * interactionModel.popups. SubscriptionActivity runs at project startup and moves to the EDT with
 * the protocol's popupInteractionModel and this host.
 */
package com.jetbrains.rider.services.popups

import com.intellij.ide.DataManager
import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.util.ActionCallback
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.jetbrains.ide.model.popups.PopupInteractionModel
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdEditorOffsetPopupWindowContext
import com.jetbrains.ide.model.popups.RdFrontendComponentWindowContext
import com.jetbrains.ide.model.popups.RdGutterMarkPopupWindowContext
import com.jetbrains.ide.model.popups.RdMainWindowCenteredPopupWindowContext
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.popupInteractionModel
import com.jetbrains.rd.ide.model.RdEditorScreenPositionPopupWindowContext
import com.jetbrains.rd.ui.bindable.wrap
import com.jetbrains.rd.util.getThrowableText
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.plusAssign
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdclient.editors.toEditor
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.services.uiContext.UiContextManager
import com.jetbrains.rider.editors.RiderBackendInteractionHelper
import com.jetbrains.rider.intentions.altEnter.ReSharperPopupModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.PopupViewModel
import com.jetbrains.rider.services.popups.nova.impl.ProtocolProxySearchHost
import com.jetbrains.rider.services.popups.nova.impl.RiderModalPopupCookie
import com.jetbrains.rider.services.popups.nova.impl.RiderToolbarButtonsGroup
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring
import com.jetbrains.rider.services.popups.nova.layouter.Anchoring2D
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.EditorAnchoringRect
import com.jetbrains.rider.services.popups.nova.layouter.EditorPositionLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.FixedPositionLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.GutterMarkMenuLayoter
import com.jetbrains.rider.services.popups.nova.layouter.HackLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.MainWindowLayouter
import com.jetbrains.rider.services.popups.nova.layouter.PopupLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.SimplePopupLayouterSource
import com.jetbrains.rider.services.popups.nova.layouter.StaticAnchoringRect
import com.jetbrains.rider.util.idea.caret
import com.jetbrains.rider.util.idea.editor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.awt.Point

import javax.swing.SwingUtilities

/**
 * Registered per project, so each project gets its own host, reached through getInstance.
 */
@Service(Service.Level.PROJECT)
class RiderPopupModelHost(project: Project) :
    FrontendPopupModelHost(project) {
    companion object {
        private val LOG = Logger.getInstance(RiderPopupModelHost::class.java)

        fun getInstance(project: Project):RiderPopupModelHost = project.service()
    }

    /**
     * Override of the FrontendPopupModelHost entry point; identity is the key this popup has in
     * interactionModel.popups, and the same key is removed when the popup's lifetime ends.
     */
    override fun showPopup(
        identity: Int,
        lifetime: Lifetime,
        rdPopupModel: RdPopupMenuModel,
        interactionModel: PopupInteractionModel
    ) {
        if (LOG.isDebugEnabled) {
            LOG.debug("View popup model with id = $identity")
        }

        // A nested definition can be ended on its own when the popup is cancelled or fails,
        // without ending the caller's lifetime. It still ends when the outer lifetime ends.
        val definition = lifetime.createNested()
        // The modal flag, the protocol and the nested definition go to
        // RiderModalPopupCookie.using, and the real work runs inside its block.
        RiderModalPopupCookie.using(rdPopupModel.modal, project.protocol, definition) {
            showPopup(definition, identity, rdPopupModel, interactionModel)
        }
    }

    private fun showPopup(
        definition: LifetimeDefinition,
        identity: Int,
        rdPopupModel: RdPopupMenuModel,
        interactionModel: PopupInteractionModel
    ) {
        // typeAheadDone is completed from three places: the termination handler below, the finally
        // block after a show attempt, and the focus error handler.
        val typeAheadDone = ActionCallback()

        // Runs once when the definition ends, whatever the cause: a stale UI context, an error, or
        // the outer lifetime ending. The isProcessed check skips completing the callback when a
        // show attempt already did.
        definition.lifetime += {
            if (LOG.isDebugEnabled) LOG.debug("Remove popup model with id = $identity")
            interactionModel.popups.remove(identity)
            if (!typeAheadDone.isProcessed) {
                // mark as processed so the type-ahead queue is not left waiting
                typeAheadDone.setDone()
            }
        }

        if (LOG.isTraceEnabled) LOG.trace("Getting data context from focused component")
        // The data context comes from whichever component has focus, and it is fetched
        // asynchronously. The editor, caret and component used for placement all come from it.
        val focusPromise = DataManager.getInstance().getDataContextFromFocusAsync()
        // Nothing is shown until the focus promise succeeds and items produce a value. adviseOnce
        // reacts only to the first value and is bound to definition.lifetime, so a popup ended
        // before its items arrive never shows.
        focusPromise.onSuccess { dataContext: DataContext ->
            rdPopupModel.items.adviseOnce(definition.lifetime) {
                try {
                    // doShowPopup builds Swing UI, so it must run on the dispatch thread. A failed
                    // assertion is caught below like any other error.
                    ApplicationManager.getApplication().assertIsDispatchThread()
                    // The model's timestamps are checked against the current UI context. If the
                    // user has moved on since the backend built the model, the popup is ended
                    // instead of being shown in a stale place.
                    if (!UiContextManager.getInstance(project).isActualValues(rdPopupModel.timestamps)) {
                        if (LOG.isDebugEnabled) {
                            LOG.debug("Cancel show popup with id = $identity. UI context was changed.")
                        }
                        definition.terminate(true)
                        return@adviseOnce
                    }
                    if (LOG.isTraceEnabled)
                        // The stack trace is built only at trace level, so it costs nothing
                        // otherwise.
                        LOG.trace("Showing popup with id = $identity and stack: ${Throwable().getThrowableText()}")
                    doShowPopup(dataContext, definition, rdPopupModel)
                }
                catch (t: Throwable) {
                    LOG.error(t)
                    // Ending the definition runs the termination handler above, so a failed popup
                    // is also removed from interactionModel.popups.
                    definition.terminate()
                }
                finally {
                    // complete the type-ahead callback on a later event
                    SwingUtilities.invokeLater(typeAheadDone.createSetDoneRunnable())
                }
            }
        }

        // If the focus request fails, no popup is shown, and the type-ahead callback is completed
        // at once rather than on a later event.
        focusPromise.onError {
            LOG.error("focus req is cancelled")
            definition.terminate()
            typeAheadDone.setDone()
        }
    }

    /**
     * Does no timestamp check of its own; within this class it is called only after that check
     * passes. Every subscription it makes is bound to lt, so all of them end with the popup.
     */
    fun doShowPopup(dataContext: DataContext, definition: LifetimeDefinition, rdPopupModel: RdPopupMenuModel) {
        val menus = PopupMenus.getInstance()

        val lt = definition.lifetime
        val viewModel = PopupViewModel(definition, project, null)

        val backend = IdeBackend.getInstance(project)
        val model = ReSharperPopupModel(project, dataContext.editor, backend, definition, rdPopupModel)
        model.items.flowInto(lt, viewModel.itemKeys)
        model.attachTo(lt, viewModel)

        val context = rdPopupModel.context
        // The layouter source is chosen by the type of the window context. The editor cases fall
        // back to HackLayouterSource(dataContext) when no editor can be found. For example, an
        // RdEditorOffsetPopupWindowContext with editorOffset 120 and a focused editor docks at
        // offset 120, and without an editor it falls back. An unknown context type throws, and the
        // caller's catch logs it and ends the popup.
        val source: PopupLayouterSource = when (context) {
            is RdDefaultPopupWindowContext -> {
                val editor = dataContext.editor
                val caret: Caret? = dataContext.caret
                // The default context needs both an editor and a caret, and the popup is placed at
                // the caret offset.
                if (editor != null && caret != null) {
                    makeSimplePopupLayoutSourceOnEditorAndOffset(lt, editor, caret.offset)
                } else {
                    // todo: try to get some caret position
                    HackLayouterSource(dataContext)
                }
            }
            is RdEditorOffsetPopupWindowContext -> {
                val editor = dataContext.editor
                if (editor != null) {
                    makeSimplePopupLayoutSourceOnEditorAndOffset(lt, editor, context.editorOffset)
                } else {
                    HackLayouterSource(dataContext)
                }
            }
            is RdEditorScreenPositionPopupWindowContext -> {
                // An editor named by textControlId takes precedence over the editor from the
                // focused data context.
                val editor = context.textControlId?.toEditor() ?: dataContext.editor
                if (editor != null) {
                    // x and y are taken as a point within the editor's content component.
                    EditorPositionLayouterSource(RelativePoint(editor.contentComponent, Point(context.x, context.y)))
                } else {
                    HackLayouterSource(dataContext)
                }
            }
            is RdMainWindowCenteredPopupWindowContext -> {
                MainWindowLayouter.getInstance(project).centeredSource
            }
            is RdGutterMarkPopupWindowContext -> {
                // Gutter placement needs an EditorEx. The focused editor is tried first, then the
                // inactive one; an editor that is not an EditorEx counts as none.
                val editorEx: EditorEx? = CommonDataKeys.EDITOR.getData(dataContext) as? EditorEx
                    ?: CommonDataKeys.EDITOR_EVEN_IF_INACTIVE.getData(dataContext) as? EditorEx
                if (editorEx != null) {
                    GutterMarkMenuLayoter.getInstance(project).createLayouterSourceFromDocOffset(editorEx, context.docOffset)
                } else {
                    HackLayouterSource(dataContext)
                }
            }
            is RdFrontendComponentWindowContext -> {
                makeLayouterSourceForComponentId(lt, dataContext, context.id)
            }
            else -> throw IllegalArgumentException("Unexpected ${context::class.java.name} type of context.")
        }

        viewModel.setPopupLayouterSource(source)


        // The caption and the toolbar buttons are converted from protocol values as they change; a
        // null caption stays null.
        rdPopupModel.toolbar.caption.flowInto(lt, viewModel.caption) { proto ->
            proto?.wrap()
        }
        rdPopupModel.toolbar.buttons.flowInto(lt, viewModel.buttonToolbar) { buttons ->
            RiderToolbarButtonsGroup(buttons.buttons)
        }

        // When enabled, search in the list goes through ProtocolProxySearchHost over
        // rdPopupModel.filter.
        if (rdPopupModel.useProtocolSearch) {
            viewModel.listModel.searchHost = ProtocolProxySearchHost(lt, rdPopupModel.filter)
        }

        // Sync documents from the backend before showing a gutter-mark menu
        if (context is RdGutterMarkPopupWindowContext) {
            RiderBackendInteractionHelper.getInstance(project).syncFromBackend(definition)
        }

        // In unit test mode, hold popup showing till the model is prepared
        if (ApplicationManager.getApplication().isUnitTestMode) {
            // In unit tests the popup appears only once isPrepared becomes true within lt; if it
            // never does, nothing is shown.
            rdPopupModel.isPrepared.whenTrue(lt) {
                menus.show(viewModel)
            }
        }
        else {
            menus.show(viewModel)
        }
    }

    /**
     * editor and offset are captured once. The anchor rectangle is rebuilt from the lambda's
     * argument each time the source calls it. The docking layouter gets four Anchoring2D
     * candidates, pairing NearInside and FarInside with FarOutside and NearOutside.
     */
    private fun makeSimplePopupLayoutSourceOnEditorAndOffset(lt: Lifetime, editor: Editor, offset: Int): SimplePopupLayouterSource {
        return SimplePopupLayouterSource(
            { it ->
                val anchor = EditorAnchoringRect.createSmartClipRect(it, offset, editor)
                DockingLayouter(
                    lt,
                    anchor,
                    listOf(
                        Anchoring2D(Anchoring.NearInside, Anchoring.FarOutside),
                        Anchoring2D(Anchoring.NearInside, Anchoring.NearOutside),
                        Anchoring2D(Anchoring.FarInside, Anchoring.FarOutside),
                        Anchoring2D(Anchoring.FarInside, Anchoring.NearOutside)
                    ),
                    project
                )
            },
            "EditorLayouter"
        )
    }

    private fun makeLayouterSourceForComponentId(
        lifetime: Lifetime,
        dataContext: DataContext,
        id: String
    ): PopupLayouterSource {
        // The id is compared without regard to case. The tree's best popup location is computed
        // once, when this method runs, and gives a fixed position.
        if (id.equals("SolutionViewTree", ignoreCase = true)) {
            val tree = ProjectView.getInstance(project).currentProjectViewPane.tree
            val point = PopupFactoryImpl.getInstance().guessBestPopupLocation(tree)
            return FixedPositionLayouterSource(project, point, null)
        }

        val anchor = tryTakeAnchorComponent(id)
        // If no component matches the id, placement falls back to the data-context-based source.
        if (anchor == null) return HackLayouterSource(dataContext)

        return SimplePopupLayouterSource(
            { _ ->
                val rect = StaticAnchoringRect.fromComponent(anchor)
                DockingLayouter(
                    lifetime,
                    rect, listOf(
                        Anchoring2D(Anchoring.NearInside, Anchoring.FarOutside),
                        Anchoring2D(Anchoring.NearInside, Anchoring.NearOutside),
                    ),
                    project,
                )
            },
            "FrontendComponentLayouter"
        )
    }

    internal class SubscriptionActivity : ProjectActivity {
        override suspend fun execute(project: Project) {
            // Runs in a normal UI session and in unit tests, and is skipped only in headless runs
            // that are not unit tests.
            if (!(ApplicationManager.getApplication().isHeadlessEnvironment && !ApplicationManager.getApplication().isUnitTestMode)) {
                val host = getInstance(project)
                val interactionModel = project.protocol.popupInteractionModel

                // The subscription step runs on the EDT with the protocol's popup interaction
                // model and this project's host.
                withContext(Dispatchers.EDT, RiderPopupModelHostSubscriptionActivityExecuteClosure2(interactionModel, host))
            }
        }
    }
}
