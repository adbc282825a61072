/*
 * Decides whether the frontend async typed handler may take a keystroke, yielding to code
 * completion when the typed character would accept the focused lookup's item.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.lookup.CharFilter
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.codeInsight.lookup.impl.LookupTypedHandler
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.jetbrains.rdclient.editorActions.cwm.FrontendAsyncRawTypedHandlerPolicy

class RiderLookupTypedHandlerPolicy : FrontendAsyncRawTypedHandlerPolicy {
    override fun isAvailable(editor: Editor, charTyped: Char, dataContext: DataContext): Boolean {
        // See LookupTypedHandler
        val lookup = LookupManager.getActiveLookup(editor) as? LookupImpl
        // Returns false only when three things hold: a lookup is active with a current item,
        // LookupTypedHandler maps the character to SELECT_ITEM_AND_FINISH_LOOKUP, and the lookup
        // is focused. An unfocused lookup or any other filter result still returns true.
        if (lookup != null && lookup.currentItem != null) {
            LOG.trace("Active lookup found :: char=`$charTyped`")
            val actionResult = LookupTypedHandler.getLookupAction(charTyped, lookup)
            if (actionResult == CharFilter.Result.SELECT_ITEM_AND_FINISH_LOOKUP && lookup.isFocused) {
                // Don't process keys specially if value can be taken with them
                return false
            }
        }
        else {
            LOG.trace("No active lookup :: charTyped=`$charTyped`")
        }

        return true
    }

    companion object {
        private val LOG = Logger.getInstance(RiderLookupTypedHandlerPolicy::class.java)
    }
}
