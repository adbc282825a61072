/*
 * Keeps rendered inline documentation in each editor of one document in step with the markup
 * highlighters. Listener callbacks push a signal into a one-slot shared flow, and makeFlowing
 * launches a coroutine on the lifetime's scope. updateInlineDocTaskRun computes items for each
 * editor under a read action, then applies them on the EDT only if the document stamp has not
 * moved since. A per-editor user-data flag records whether items were applied before, so only the
 * first application collapses everything.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.codeInsight.documentation.render.DocRenderItem
import com.intellij.codeInsight.documentation.render.DocRenderItemManager
import com.intellij.codeInsight.documentation.render.DocRenderManager
import com.intellij.codeInsight.documentation.render.DocRenderPassFactory
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.userData
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import com.jetbrains.rdclient.editors.FrontendTextControlHost
import com.jetbrains.rdclient.editors.getPsiFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Semaphore

class RiderInlineDocModelAdapter(
    val lifetime: Lifetime,
    val document: Document,
    val project: Project
) : FrontendMarkupAdapterListener {
    companion object {
        /**
         * Lives in the companion, so all adapter instances share the same three permits.
         */
        internal val _limitingSemaphore = Semaphore(3)

        @JvmStatic
        fun makeFlowing(
            lifetime: Lifetime,
            editor: EditorImpl
        ) = RiderInlineDocModelAdapter(lifetime, editor.document, editor.project!!).apply {
            // Runs on the Default dispatcher inside the coroutine scope of the given lifetime,
            // with this adapter passed to the closure.
            lifetime.coroutineScope.launch(Dispatchers.Default, block = RiderInlineDocModelAdapterCompanionMakeFlowingClosure1x1(this))
        }
    }

    /**
     * Replay of one with DROP_OLDEST means tryEmit always succeeds, so the `check` calls around it
     * never fail. Bursts of signals collapse into a single pending one.
     */
    internal val myInlineDocAlarmFlow = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Created per instance, so the flag below belongs to this adapter and editor pair. Null means
     * nothing has been applied yet.
     */
    private val myIsFirstTimeApplication = Key.create<Boolean>("rider.inline.docs.is.first.time")
    private var Editor.isFirstTimeApplication: Boolean? by userData(myIsFirstTimeApplication)


    /**
     * Output of the read phase. `stamp` is the document modification stamp at computation time,
     * checked again on the EDT.
     */
    private data class ItemsToRenderResult(
        val items: DocRenderPassFactory.Items,
        val psiFile: PsiFile,
        val collapseNewRegions: Boolean,
        val removalRequested: Boolean,
        val stamp: Long
    )

    internal suspend fun updateInlineDocTaskRun() {
        // Several editors can show the same document, and each is updated separately.
        val editors = FrontendTextControlHost.getInstance(project.getFrontendProjectSession().appSession).editors
            .filter { it.document == document }

        for (editor in editors) {
            val res = readAction {
                val psiFile = editor.getPsiFile()
                    ?: // no PSI file is available for the editor
                    return@readAction null

                // Highlighters are cached on the document. They are recalculated only when the
                // cache is missing or empty.
                var cachedDocumentHighlighters = document.getInlineDocHighlighters()
                if (cachedDocumentHighlighters.isNullOrEmpty()) {
                    cachedDocumentHighlighters = recalcStampedInlineDocHighlighters(document, project)
                    // An empty recalculation re-signals the flow so a later cycle retries. Only
                    // this editor is skipped, and the loop goes on.
                    if (cachedDocumentHighlighters.isEmpty()) {
                        // document is not ready at all, retry on the next cycle
                        check(myInlineDocAlarmFlow.tryEmit(Unit))
                        return@readAction null
                    }
                    document.setInlineDocHighlighters(cachedDocumentHighlighters)
                }

                // Items are calculated under the editor's own client id, so per-client state is
                // read for the right client.
                ClientId.withExplicitClientId(ClientEditorManager.getClientId(editor)) {
                    val items = DocRenderPassFactory.calculateItemsToRender(editor, psiFile)
                    if (items.isEmpty()) return@withExplicitClientId null

                    items.forEach {
                        @Suppress("UnstableApiUsage")
                        val isValidRange = it.textRange.endOffset <= document.textLength
                        if (!isValidRange) {
                            LOG.warn("Items have length that are too long for the document, stopping the current request!")
                            return@withExplicitClientId null
                        }
                    }

                    val isDocRenderActiveInEditor = DocRenderManager.isDocRenderingEnabled(editor)

                    val appliedItemsSnapshot =  DocRenderItemManager.getInstance().getItems(editor)?.toList() ?: emptyList()
                    // True if any applied item has no fold region or an expanded one. With no
                    // applied items it is false, while the `all` below is true.
                    val areThereNonCollapsedItems = appliedItemsSnapshot.any { it.foldRegion?.takeIf { !it.isExpanded } == null }
                    val areAllItemsCollapsed = appliedItemsSnapshot.all { it.foldRegion?.takeIf { !it.isExpanded } != null }

                    // logic:
                    // we want to collapse all rendered items for the first visit only.
                    // after that the fact that they are already collapsed should be preserved

                    val isFirstBackendVisit = editor.isFirstTimeApplication != false
                    val shouldAllItemsBeCollapsedNow = isFirstBackendVisit && isDocRenderActiveInEditor
                    // Example: first visit with rendering enabled and one of three items expanded,
                    // so every item is removed and re-added collapsed.
                    val removalRequested = shouldAllItemsBeCollapsedNow && areThereNonCollapsedItems // it's not exclusive, some items can be collapsed, and some can be not

                    var areAnyTextsUpdated = false
                    // Only when every item is already collapsed and no forced collapse is due are
                    // the texts compared. This detects changed docs behind collapsed folds.
                    if (areAllItemsCollapsed && !shouldAllItemsBeCollapsedNow) {
                        // compare the texts of the collapsed items with the incoming ones
                        val textsPresent = appliedItemsSnapshot.sortedWith(RiderInlineDocModelAdapterUpdateInlineDocTaskRunLambdaLambdaLambdaInlinedSortedByClosure10x9x8x1<DocRenderItem>()).map { it.textToRender }
                        val textsIncoming = items.sortedWith(RiderInlineDocModelAdapterUpdateInlineDocTaskRunLambdaLambdaLambdaInlinedSortedByClosure10x9x8x2<DocRenderPassFactory.Item>()).map { it.textToRender }
                        if (textsPresent.size == textsIncoming.size) {
                            for ((textPresent, textIncoming) in textsPresent.zip(textsIncoming)) {
                                // Pairs are compared in sorted order, and the loop stops at the
                                // first difference. For example, "a","b" against "a","c" sets true
                                // at the second pair.
                                areAnyTextsUpdated = textPresent != textIncoming
                                if (areAnyTextsUpdated) break
                            }
                        } else {
                            // With differing counts, areAnyTextsUpdated stays false and nothing is
                            // re-collapsed because of text changes.
                            LOG.warn("Cannot coerce collapsed items from backend with collapsed items from frontend!")
                        }
                    }

                    // This becomes collapseNewRegions when the items are applied.
                    val doesVisibleTextNeedUpdate = shouldAllItemsBeCollapsedNow || areAnyTextsUpdated
                    ItemsToRenderResult(items, psiFile, doesVisibleTextNeedUpdate, removalRequested, document.modificationStamp)
                }
            }

            res?.let { (items, psiFile, collapseNewRegions, removalRequested, stamp) ->
                withContext(Dispatchers.EDT) {
                    // A stamp mismatch discards the result without applying it, and the first-time
                    // flag keeps its value.
                    if (document.modificationStamp != stamp) {
                        // the document has changed meanwhile, the calculated items are no longer actual
                        return@withContext
                    }

                    writeIntentReadAction {
                        // Removal runs before applying, so re-added items come back collapsed
                        // rather than keeping their old expanded folds.
                        if (removalRequested) {
                            DocRenderItemManager.getInstance().removeAllItems(editor)
                        }

                        DocRenderPassFactory.applyItemsToRender(editor, psiFile.project, items, collapseNewRegions)
                    }

                    // avoid out-of-date docs
                    DaemonCodeAnalyzerEx.getInstanceEx(project).restart(psiFile)

                    // Set only after a successful application. Later runs keep the user's fold
                    // state instead of collapsing again.
                    editor.isFirstTimeApplication = false
                }
            }
        }
    }

    /**
     * Any added highlighter only schedules a new cycle, and the items are not touched here.
     */
    override fun afterAdded(highlighter: RangeHighlighterEx) {
        // trigger the next update cycle
        check(myInlineDocAlarmFlow.tryEmit(Unit))
    }

    override fun afterRemoved(highlighter: RangeHighlighterEx) {
        val inlineDocInfo = highlighter.getInlineDocInfo()
        // Marks the removed highlighter's inline doc info dirty, if it has one, before scheduling
        // the next cycle.
        inlineDocInfo?.setDirty(true)

        check(myInlineDocAlarmFlow.tryEmit(Unit))
    }
}
