/*
 * Shows a summary info popup for the selected item of an active completion lookup.
 * beginShowSummaryInfo checks the environment and that the lookup is active, then picks the
 * protocol call for fetching summaries from whichever completion model is in use. It hands the
 * item to getSummaryInfo, which reuses a summary cached on the item or else fetches one by item id
 * and caches the answer. showHint runs only if the lookup is still active, its selected item is
 * still the same and the item is still valid when the answer arrives.
 */
package com.jetbrains.rider.completion.summaryInfo

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.actionSystem.ShortcutSet
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LookupSummaryInfo
import com.jetbrains.rd.ide.model.LookupSummaryInfoWithTexts
import com.jetbrains.rd.ide.model.completionModel
import com.jetbrains.rd.ide.model.riderPatchEngineCompletionModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.completion.ProtocolLookupItemBase
import com.jetbrains.rdclient.completion.summaryInfo.showSummaryInfoPopup
import com.jetbrains.rdclient.completion.tryGetProtocolItem
import com.jetbrains.rdclient.document.getTextControlModel
import com.jetbrains.rdclient.patches.isTypingSessionEnabled
import com.jetbrains.rider.settings.RdClientDotnetBundle

private val logger = Logger.getInstance(RiderLookupSummaryInfosLocal::class.java)

/**
 * Handle summary infos request and show them in some hint
 */
open class RiderLookupSummaryInfosLocal(private val project: Project) : RiderLookupSummaryInfos {

    @RequiresEdt
    override fun beginShowSummaryInfo(lifetime: Lifetime, lookupItem: ProtocolLookupItemBase, lookup: LookupImpl) {
        // Headless and unit test runs show no popup, so they send no request either.
        if (application.isHeadlessEnvironment || application.isUnitTestMode) return

        // A lookup that is no longer the active one gets no summary.
        if (LookupManager.getInstance(project).activeLookup != lookup) return

        val request = getRequest(lookup) ?: return

        getSummaryInfo(lifetime, lookupItem, lookup, request, ::showHint)
    }

    // With typing sessions enabled, the call is read from the completion model's current session;
    // otherwise it comes from the patch engine model's session. A missing link in either chain
    // yields null, and beginShowSummaryInfo then stops.
    private fun getRequest(lookup: LookupImpl): RdCall<Int, LookupSummaryInfo>? {
        return if (isTypingSessionEnabled()) {
            lookup.editor.getTextControlModel()?.completionModel?.completionSession?.value?.session?.getSummaryInfoById
        } else {
            lookup.editor.getTextControlModel()?.riderPatchEngineCompletionModel?.completionSession?.valueOrNull?.getSummaryInfoById
        }
    }

    @Suppress("HardCodedStringLiteral")
    protected open fun showHint(lifetime: Lifetime, summaryInfo: LookupSummaryInfo, lookup: LookupImpl) {
        showSummaryInfoPopup(lifetime, LookupSummaryInfoWithTexts(summaryInfo,
            RdClientDotnetBundle.message("summaryInfo.hint.text", KeymapUtil.getShortcutsText(getNextShortcut().shortcuts), KeymapUtil.getShortcutsText(getPrevShortcut().shortcuts)),
            RdClientDotnetBundle.message("summaryInfo.next.text"),
            RdClientDotnetBundle.message("summaryInfo.previous.text")), lookup)
    }

    private fun getSummaryInfo(
            lifetime: Lifetime,
            lookupItem: ProtocolLookupItemBase,
            lookup: LookupImpl,
            summaryInfoById: RdCall<Int, LookupSummaryInfo>,
            continueWith: (Lifetime, LookupSummaryInfo, LookupImpl) -> Unit
    ) {
        // A cached summary is shown at once, with no protocol call.
        lookupItem.summaryInfo?.let { continueWith(lifetime, it, lookup) } ?: run {
            val id = lookupItem.completionItem.id
            // A null result is dropped. A non-null one is cached on the item before the checks
            // below, so a later call can reuse it even if this one shows nothing.
            summaryInfoById.startAndAdviseSuccess(lifetime, id) { summaryInfo ->
                if (summaryInfo == null) return@startAndAdviseSuccess

                // update locally cached summary info
                lookupItem.summaryInfo = summaryInfo

                // The answer arrives in a callback, and by then the lookup may have closed or been
                // replaced; that case is only traced.
                val activeLookup = LookupManager.getInstance(project).activeLookup
                if (activeLookup != lookup) {
                    logger.trace("We got the summary info for inactive lookup. Skip.")
                    return@startAndAdviseSuccess
                }

                val activeItem = tryGetProtocolItem(activeLookup.currentItem)

                if (activeItem != lookupItem) {
                    logger.error("We got the summary info for unselected item. active: ${activeItem?.completionItem?.shortText}, updated: ${lookupItem.completionItem.shortText}")
                    return@startAndAdviseSuccess
                }

                if (!lookupItem.isValid) {
                    logger.error("We got the summary info for invalid item.")
                    return@startAndAdviseSuccess
                }

                continueWith(lifetime, summaryInfo, lookup)
            }
        }
    }

    companion object {
        private fun getNextShortcut(): ShortcutSet = KeymapUtil.getActiveKeymapShortcuts("ParameterInfo")

        private fun getPrevShortcut(): ShortcutSet = KeymapUtil.getActiveKeymapShortcuts("ParameterInfo.GoToPreviousSignature")
    }
}
