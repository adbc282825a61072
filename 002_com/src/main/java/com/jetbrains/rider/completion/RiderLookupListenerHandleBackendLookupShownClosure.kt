/*
 * Listens to a completion popup whose items come from the backend, adjusting focus and refreshing
 * item presentations. beforeItemSelected vetoes selection of protocol-backed items. On each UI
 * refresh, while the editor's completion state has a session, it may switch the popup to focused
 * and asks the updater to refresh presentations of protocol items that request it. The updater's
 * callback then reschedules updates only for elements still present in the lookup.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.lookup.LookupEvent
import com.intellij.codeInsight.lookup.LookupFocusDegree
import com.intellij.codeInsight.lookup.LookupListener
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.util.application
import com.jetbrains.rd.ide.model.FocusBehaviour
import com.jetbrains.rdclient.completion.tryGetProtocolItem

class RiderLookupListenerHandleBackendLookupShownClosure(
    private val lookup: LookupImpl,
    private val completionHost: FrontendCompletionHost,
    private val updater: RiderLookupAsyncPresenter
) : LookupListener {
    override fun beforeItemSelected(event: LookupEvent): Boolean {
        val protocolItem = event.item.tryGetProtocolItem()
        // Returns false, cancelling the default selection, for any item backed by a protocol item;
        // only plain frontend items proceed.
        return protocolItem == null
    }

    override fun uiRefreshed() {
        RiderLookupListener.logger.trace("refreshUI ${this.hashCode()}")
        val editor = lookup.editor
        val completionStateData = editor.getCompletionStateData()
        val hasSession = completionStateData.hasSession

        if (hasSession) {
            // Focus the lookup once the typed prefix contains a non-digit character
            if (completionHost.getBackendFocusBehaviour(lookup.editor) == FocusBehaviour.SoftWhenEmpty &&
                lookup.additionalPrefix.isNotEmpty() &&
                lookup.additionalPrefix.any { !it.isDigit() } &&
                CodeInsightSettings.getInstance().isSelectAutopopupSuggestionsByChars) {
                // For example, an additional prefix of "12" leaves focus unchanged, while "1a"
                // focuses the popup.
                lookup.lookupFocusDegree = LookupFocusDegree.FOCUSED
            }
        }

        // Presentation refreshes are skipped in unit test mode.
        if (hasSession && !application.isUnitTestMode) {
            // Keeps each lookup element paired with its protocol item, or null, so the callback
            // can reschedule by element.
            val lookupToResharperItems = lookup.items.mapNotNull { it to it.tryGetProtocolItem() }
            val protocolItems = lookupToResharperItems.mapNotNull { it.second }.filter { it.shouldRequestUpdate() }
            if (protocolItems.isNotEmpty()) {
                // The callback runs after the updater finishes, by which time the lookup's items
                // may have changed.
                updater.updatePresentation(protocolItems, lookup) {
                    val currentItems = lookup.items
                    lookupToResharperItems.forEach {
                        // Elements removed from the lookup since the request are skipped and only
                        // traced.
                        if (currentItems.contains(it.first)) {
                            lookup.scheduleItemUpdate(it.first)
                        } else {
                            RiderLookupListener.logger.trace("Skip updating item ${it.second?.completionItem?.shortText} because it doesn't shown in lookup anymore")
                        }
                    }
                }
            }
        }
    }
}
