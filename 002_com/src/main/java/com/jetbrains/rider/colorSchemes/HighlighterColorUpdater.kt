/*
 * Reapplies highlight colors to all open editors' markup when the global color scheme changes. It
 * first gathers the distinct markup models behind every editor. Then, for each document, it walks
 * every range highlighter in bulk mode and reads the attributes key from the highlighter's
 * highlight info. It assigns the frontend customizer's attributes when that returns any, and
 * otherwise the new scheme's attributes. Highlighters with no highlight info, no key or no
 * attributes for the key are left unchanged.
 */
package com.jetbrains.rider.colorSchemes

import com.intellij.codeInsight.daemon.impl.HighlightInfo
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.ex.DocumentEx
import com.intellij.openapi.editor.ex.MarkupModelEx
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.util.application
import com.intellij.util.DocumentUtil
import com.jetbrains.rdclient.highlighting.FrontendHighlighterAttributeCustomizer

class HighlighterColorUpdater : EditorColorsListener {
    override fun globalSchemeChange(newScheme: EditorColorsScheme?) {
        // A null scheme argument falls back to the manager's current global scheme.
        val colorSchemeFromUser = newScheme ?: EditorColorsManager.getInstance().globalScheme
        // Collecting into a HashSet means editors that share a document yield one markup model.
        // Passing false keeps this call from creating a markup model for documents that have none.
        val markups = EditorFactory.getInstance().allEditors.mapNotNullTo(HashSet()) {
            DocumentMarkupModel.forDocument(it.document, it.project, false) as? MarkupModelEx
        }

        application.assertIsDispatchThread()
        for (markup in markups) {
            val doc = markup.document as? DocumentEx ?: continue
            // The range from 0 to the document length covers every highlighter in the document, so
            // each one is re-colored in a single bulk pass.
            DocumentUtil.executeInBulk(doc) {
                markup.processRangeHighlightersOverlappingWith(0, doc.textLength) {
                    val info = HighlightInfo.fromRangeHighlighter(it) ?: return@processRangeHighlightersOverlappingWith true
                    val type = info.type
                    val textAttributesKey = type.attributesKey ?: return@processRangeHighlightersOverlappingWith true
                    val frontendTextAttributes = FrontendHighlighterAttributeCustomizer.getTextAttributes(textAttributesKey)
                    // Frontend-customized attributes win over the scheme; the early return skips
                    // the scheme lookup below.
                    frontendTextAttributes?.let { frontendTextAttributes ->
                        it.textAttributes = frontendTextAttributes
                        return@processRangeHighlightersOverlappingWith true
                    }
                    val textAttributes = colorSchemeFromUser.getAttributes(textAttributesKey) ?: return@processRangeHighlightersOverlappingWith true
                    it.textAttributes = textAttributes
                    true
                }
            }
        }
    }
}
